/*
 * Connects AnchorGreetingDialog to its inflated views with ButterKnife. The constructor looks up
 * the list and the greet button by id, stores them in the dialog's fields, and routes taps on the
 * greet button and the cancel view to greet and cancel. The views carrying listeners are kept here
 * so unbind can detach them. unbind then clears the dialog's fields and may run only once.
 */
package com.talrotro.cn.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class AnchorGreetingDialog_ViewBinding implements Unbinder {
  private AnchorGreetingDialog target;

  private View greetingBtnView;

  private View cancelView;

  @UiThread
  public AnchorGreetingDialog_ViewBinding(final AnchorGreetingDialog target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is absent from the layout, so a layout edit that
    // drops one of these ids fails at bind time.
    target.lvGreetMsg = Utils.findRequiredViewAsType(source, R.id.greet_lv, "field 'lvGreetMsg'", ListView.class);
    view = Utils.findRequiredView(source, R.id.greeting_btn, "field 'btnGreeting' and method 'greet'");
    target.btnGreeting = Utils.castView(view, R.id.greeting_btn, "field 'btnGreeting'", Button.class);
    greetingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.greet();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorGreetingDialog target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvGreetMsg = null;
    target.btnGreeting = null;

    greetingBtnView.setOnClickListener(null);
    greetingBtnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
