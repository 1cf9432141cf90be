/*
 * Attaches a VideoChatCompleteActivity's summary views to its fields and routes taps on the
 * confirm button and the close image to close. unbind clears the fields and both listeners. A
 * missing id or a view of the wrong type fails immediately, with a message naming the field or
 * method. unbind may run only once after construction.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class VideoChatCompleteActivity_ViewBinding implements Unbinder {
  private VideoChatCompleteActivity target;

  private View viewConfirm;

  private View viewClose;

  @UiThread
  public VideoChatCompleteActivity_ViewBinding(final VideoChatCompleteActivity target, View source) {
    this.target = target;

    View view;
    target.llChatInfo = Utils.findRequiredViewAsType(source, R.id.chat_info_layout, "field 'llChatInfo'", LinearLayout.class);
    target.tvChatTime = Utils.findRequiredViewAsType(source, R.id.chat_time_tv, "field 'tvChatTime'", TextView.class);
    target.tvChatCostLabel = Utils.findRequiredViewAsType(source, R.id.chat_cost_label_tv, "field 'tvChatCostLabel'", TextView.class);
    target.tvChatCost = Utils.findRequiredViewAsType(source, R.id.chat_cost_tv, "field 'tvChatCost'", TextView.class);
    target.tvGiftCostLabel = Utils.findRequiredViewAsType(source, R.id.gift_cost_label_tv, "field 'tvGiftCostLabel'", TextView.class);
    target.tvGiftCost = Utils.findRequiredViewAsType(source, R.id.gift_cost_tv, "field 'tvGiftCost'", TextView.class);
    // The confirm button is both a field and a click target. It is looked up once, then cast, and
    // kept in viewConfirm so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'btnConfirm' and method 'close'");
    target.btnConfirm = Utils.castView(view, R.id.confirm_btn, "field 'btnConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
    // The close image has no activity field and is held only in viewClose. Its taps reach the same
    // close method as the confirm button.
    view = Utils.findRequiredView(source, R.id.close_img, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoChatCompleteActivity target = this.target;
    // target is nulled before fields are cleared. A second unbind therefore throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llChatInfo = null;
    target.tvChatTime = null;
    target.tvChatCostLabel = null;
    target.tvChatCost = null;
    target.tvGiftCostLabel = null;
    target.tvGiftCost = null;
    target.btnConfirm = null;

    // Both listeners capture target. Detaching them stops the views from keeping the finished
    // activity reachable.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
