/*
 * Binds MobileNumInputActivity's title bar, title text and phone input to its fields and wires the
 * back and commit buttons to back() and commit(). unbind clears those fields, removes both
 * listeners and throws if called a second time.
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

public class MobileNumInputActivity_ViewBinding implements Unbinder {
  private MobileNumInputActivity target;

  private View backImgView;

  private View commitBtnView;

  @UiThread
  public MobileNumInputActivity_ViewBinding(final MobileNumInputActivity target, View source) {
    this.target = target;

    View view;
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'rlTitle'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.phone_edt, "field 'editText'", EditText.class);
    // back_img and commit_btn are bound only to methods, so no activity field is set; the views
    // are kept here solely so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_btn, "method 'commit'");
    commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileNumInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything else is cleared, so a second unbind call hits the check
    // above and throws.
    this.target = null;

    target.rlTitle = null;
    target.tvTitle = null;
    target.editText = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
  }
}
