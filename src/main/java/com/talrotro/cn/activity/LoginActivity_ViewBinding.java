/*
 * Binds LoginActivity's video view and wires three clickable views to loginByWechat, loginByPhone
 * and openUserProtocal. It uses DebouncingOnClickListener, which disables further clicks until a
 * re-enable runnable posted after the first click has run. The clickable views are kept in fields
 * so unbind can detach their listeners and release them along with the target.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.talrotro.cn.view.FullScreenVideoView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View loginByWechatView;

  private View loginByPhoneView;

  private View registerProtocalView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // One local variable is reused for each clickable view in turn.
    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FullScreenVideoView.class);
    // findRequiredView throws when the ID is absent, and the error message names the method that
    // would have been bound.
    view = Utils.findRequiredView(source, R.id.login_by_wechat_tv, "method 'loginByWechat'");
    loginByWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginByWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_phone_tv, "method 'loginByPhone'");
    loginByPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginByPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_protocal_tv, "method 'openUserProtocal'");
    registerProtocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openUserProtocal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;

    // Removing the listeners stops the views from keeping references to the activity through the
    // anonymous click handlers.
    loginByWechatView.setOnClickListener(null);
    loginByWechatView = null;
    loginByPhoneView.setOnClickListener(null);
    loginByPhoneView = null;
    registerProtocalView.setOnClickListener(null);
    registerProtocalView = null;
  }
}
