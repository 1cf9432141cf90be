/*
 * Binds the views of MyQuoteActivity's layout to its fields and routes clicks to its methods. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target. The three clickable views are also kept here so that unbind can detach their listeners.
 * unbind clears every reference it set, and a second call throws because the target has already
 * been nulled.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class MyQuoteActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared, which is how unbind detects a repeated
   * call.
   */
  private MyQuoteActivity target;

  /**
   * This field and the next two are kept only so unbind can remove the listeners set on those
   * views.
   */
  private View viewWechatQuoteSet;

  private View viewVideoQuoteSet;

  private View viewBack;

  @UiThread
  public MyQuoteActivity_ViewBinding(final MyQuoteActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'tvRight'", TextView.class);
    // The description string names the field and method this view serves, and is used in the error
    // raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.video_quote_set_btn, "field 'btnVideoQuoteSet' and method 'showVideoPriceDialog'");
    target.btnVideoQuoteSet = Utils.castView(view, R.id.video_quote_set_btn, "field 'btnVideoQuoteSet'", Button.class);
    viewVideoQuoteSet = view;
    // The debouncing listener collapses rapid repeated taps, so the quote dialog is not opened
    // several times by one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showVideoPriceDialog();
      }
    });
    target.tvVideoQuote = Utils.findRequiredViewAsType(source, R.id.video_quote_tv, "field 'tvVideoQuote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wechat_quote_set_btn, "field 'btnWechatQuoteSet' and method 'showWechatQuoteDialog'");
    target.btnWechatQuoteSet = Utils.castView(view, R.id.wechat_quote_set_btn, "field 'btnWechatQuoteSet'", Button.class);
    viewWechatQuoteSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showWechatQuoteDialog();
      }
    });
    target.tvWechatQuote = Utils.findRequiredViewAsType(source, R.id.wechat_quote_tv, "field 'tvWechatQuote'", TextView.class);
    // The back image has no field on the target, only a click method, so it is stored solely for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQuoteActivity target = this.target;
    // Reading target into a local before nulling the field lets the clearing below still reach the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.btnVideoQuoteSet = null;
    target.tvVideoQuote = null;
    target.btnWechatQuoteSet = null;
    target.tvWechatQuote = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer point back to it.
    viewVideoQuoteSet.setOnClickListener(null);
    viewVideoQuoteSet = null;
    viewWechatQuoteSet.setOnClickListener(null);
    viewWechatQuoteSet = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
