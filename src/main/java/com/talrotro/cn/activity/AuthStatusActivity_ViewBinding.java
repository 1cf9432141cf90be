/*
 * Binds AuthStatusActivity's six view fields by id and routes clicks on confirm_tv to confirm()
 * through a debouncing listener. unbind clears the fields and the listener, and a second call
 * throws.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class AuthStatusActivity_ViewBinding implements Unbinder {
  private AuthStatusActivity target;

  private View confirmView;

  @UiThread
  public AuthStatusActivity_ViewBinding(final AuthStatusActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view has a different type, naming the
    // field in the message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.imgAuthStatus = Utils.findRequiredViewAsType(source, R.id.auth_status_img, "field 'imgAuthStatus'", ImageView.class);
    target.tvAuthStatus = Utils.findRequiredViewAsType(source, R.id.auth_status_tv, "field 'tvAuthStatus'", TextView.class);
    target.tvAuthDesc = Utils.findRequiredViewAsType(source, R.id.auth_desc_tv, "field 'tvAuthDesc'", TextView.class);
    // confirm_tv is stored both in the Button field and in confirmView, so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = Utils.castView(view, R.id.confirm_tv, "field 'btnConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthStatusActivity target = this.target;
    // target is cleared before the fields are, so any repeated call fails on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.imgAuthStatus = null;
    target.tvAuthStatus = null;
    target.tvAuthDesc = null;
    target.btnConfirm = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
