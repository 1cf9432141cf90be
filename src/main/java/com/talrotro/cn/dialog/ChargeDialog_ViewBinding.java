/*
 * Binds ChargeDialog's grid, radio group and pay button to its fields and routes pay-button taps
 * to rechargeCoin through a ButterKnife debounced listener. unbind clears those fields and the
 * listener. Because target is nulled on the first call, unbind throws if called a second time.
 */
package com.talrotro.cn.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class ChargeDialog_ViewBinding implements Unbinder {
  private ChargeDialog target;

  private View payBtnView;

  @UiThread
  public ChargeDialog_ViewBinding(final ChargeDialog target, View source) {
    this.target = target;

    View view;
    target.gridView = Utils.findRequiredViewAsType(source, R.id.charge_gv, "field 'gridView'", GridView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.pay_type_rg, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'btnPay' and method 'rechargeCoin'");
    target.btnPay = Utils.castView(view, R.id.pay_btn, "field 'btnPay'", Button.class);
    payBtnView = view;
    // The debounced listener limits rapid double taps from posting two recharge requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rechargeCoin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.radioGroup = null;
    target.btnPay = null;

    // Detaching the listener drops the anonymous class that captures target, so the button no
    // longer refers to the dialog.
    payBtnView.setOnClickListener(null);
    payBtnView = null;
  }
}
