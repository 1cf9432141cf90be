/*
 * Connects WechatEditActivity's annotated fields and click handlers to the views under a given
 * root. The constructor finds each view by id and fails at once if one is missing or has the wrong
 * type. It then attaches debounced listeners that call commidt for right_tv and back for back_img.
 * unbind may run only once after that: it nulls the activity's view fields and removes both
 * listeners.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.talrotro.cn.view.ClearEditText;

public class WechatEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks this binding as already released.
   */
  private WechatEditActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View viewRightTv;

  private View viewBackImg;

  @UiThread
  public WechatEditActivity_ViewBinding(final WechatEditActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    // right_tv is both a field and a click target, so it is found once as a View, then cast for
    // the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'tvRight' and method 'commidt'");
    target.tvRight = Utils.castView(view, R.id.right_tv, "field 'tvRight'", TextView.class);
    viewRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commidt();
      }
    });
    target.edtWechat = Utils.findRequiredViewAsType(source, R.id.edit_tex, "field 'edtWechat'", ClearEditText.class);
    // back_img has no field in the activity; only its view is kept, for removing the listener.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    viewBackImg = view;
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
    WechatEditActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.edtWechat = null;

    viewRightTv.setOnClickListener(null);
    viewRightTv = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
