/*
 * Binds GiftSendDialog's RecyclerView field and sends taps on the send button to sendGift and taps
 * on the cancel view to cancel, each through a ButterKnife debounced listener. Only the recycler
 * view is stored in the dialog. The two buttons are kept here just so unbind can detach their
 * listeners. unbind clears the field and the listeners once and throws on a repeat call.
 */
package com.talrotro.cn.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class GiftSendDialog_ViewBinding implements Unbinder {
  private GiftSendDialog target;

  private View sendGiftBtnView;

  private View cancelView;

  @UiThread
  public GiftSendDialog_ViewBinding(final GiftSendDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The send button is located but assigned to no dialog field, since the dialog declares none
    // for it.
    view = Utils.findRequiredView(source, R.id.send_gift_btn, "method 'sendGift'");
    sendGiftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendGift();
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
    GiftSendDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    sendGiftBtnView.setOnClickListener(null);
    sendGiftBtnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
