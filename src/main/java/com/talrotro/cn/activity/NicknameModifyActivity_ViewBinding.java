/*
 * Connects NicknameModifyActivity to its inflated layout: it looks up each required view by id,
 * stores it in the activity's fields, and routes clicks on the confirm and back views to confirm()
 * and back(). unbind() reverses this. It clears the fields and listeners and drops the target, and
 * it may run only once.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class NicknameModifyActivity_ViewBinding implements Unbinder {
  private NicknameModifyActivity target;

  /**
   * The clicked views are kept so unbind() can remove their listeners.
   */
  private View viewRightTv;

  private View viewBackImg;

  @UiThread
  public NicknameModifyActivity_ViewBinding(final NicknameModifyActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    // One lookup of right_tv serves both the tvRight field and the confirm click handler.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'tvRight' and method 'confirm'");
    target.tvRight = Utils.castView(view, R.id.right_tv, "field 'tvRight'", TextView.class);
    viewRightTv = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_tex, "field 'editText'", EditText.class);
    target.tvInputSize = Utils.findRequiredViewAsType(source, R.id.inpu_size_tv, "field 'tvInputSize'", TextView.class);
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
    NicknameModifyActivity target = this.target;
    // A second unbind() throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.editText = null;
    target.tvInputSize = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous handlers.
    viewRightTv.setOnClickListener(null);
    viewRightTv = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
