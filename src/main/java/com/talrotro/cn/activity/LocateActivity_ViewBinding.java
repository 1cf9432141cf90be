/*
 * Links LocateActivity's four @BindView fields to views found by ID in source. unbind clears those
 * fields and drops the target. A second unbind is rejected with an exception.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class LocateActivity_ViewBinding implements Unbinder {
  private LocateActivity target;

  @UiThread
  public LocateActivity_ViewBinding(LocateActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is missing or the view has the wrong type, and the
    // error message names the field.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'rlHead'", RelativeLayout.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.imgLocate = Utils.findRequiredViewAsType(source, R.id.locate_animate_img, "field 'imgLocate'", ImageView.class);
    target.tvDot = Utils.findRequiredViewAsType(source, R.id.dot_tv, "field 'tvDot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocateActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHead = null;
    target.imgHead = null;
    target.imgLocate = null;
    target.tvDot = null;
  }
}
