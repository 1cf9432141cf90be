/*
 * Connects VideoReceiveActivity's annotated fields and click handlers to the views under a given
 * root, and undoes that on unbind. The constructor looks up each view by id and fails with a
 * message naming the field if the view is missing or of the wrong type. It also wires the agree
 * and refuse views to answer() and refuse(), and keeps those two views so that unbind can detach
 * their listeners after clearing every field.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class VideoReceiveActivity_ViewBinding implements Unbinder {
  private VideoReceiveActivity target;

  private View agreeView;

  private View refuseView;

  @UiThread
  public VideoReceiveActivity_ViewBinding(final VideoReceiveActivity target, View source) {
    this.target = target;

    View view;
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.tvCallType = Utils.findRequiredViewAsType(source, R.id.call_type_tv, "field 'tvCallType'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.agree_tv, "field 'tvAgree' and method 'answer'");
    target.tvAgree = Utils.castView(view, R.id.agree_tv, "field 'tvAgree'", TextView.class);
    agreeView = view;
    // The debouncing listener ignores repeat clicks that arrive within the same frame, so a fast
    // double tap calls answer() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.answer();
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse_tv, "field 'tvRefuse' and method 'refuse'");
    target.tvRefuse = Utils.castView(view, R.id.refuse_tv, "field 'tvRefuse'", TextView.class);
    refuseView = view;
    // The same debouncing applies here, and refuse() also has its own once-only guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refuse();
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
    target.tvBaseAnchorTips = Utils.findRequiredViewAsType(source, R.id.base_anchor_tips_tv, "field 'tvBaseAnchorTips'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.cost_tv, "field 'tvCost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoReceiveActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImg = null;
    target.surfaceView = null;
    target.tvCallType = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.tvAgree = null;
    target.tvRefuse = null;
    target.tvTips = null;
    target.tvBaseAnchorTips = null;
    target.tvCost = null;

    // Removing the listeners drops the references to the activity that the click handlers hold.
    agreeView.setOnClickListener(null);
    agreeView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
  }
}
