/*
 * Binds the views of MyVideoActivity's layout to its fields and routes their clicks to its
 * methods. The constructor looks up each required view by id, casts it to the field's type and
 * stores it on the target. The back, right and bottom views get debouncing listeners and are kept
 * here so that unbind can detach them. unbind clears every reference it set, and a second call
 * throws because the target is already null.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class MyVideoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is the signal that makes a second unbind throw.
   */
  private MyVideoActivity target;

  /**
   * The three views below are stored only so unbind can remove the listeners set on them.
   */
  private View viewBack;

  private View viewRight;

  private View viewBottom;

  @UiThread
  public MyVideoActivity_ViewBinding(final MyVideoActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    // The description names both the field and the click method, and appears in the error raised
    // if back_img is missing.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'tvRight' and method 'onRightTvClick'");
    target.tvRight = Utils.castView(view, R.id.right_tv, "field 'tvRight'", TextView.class);
    viewRight = view;
    // Debouncing collapses rapid repeated taps, so delete mode is not toggled several times by one
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightTvClick();
      }
    });
    // The bottom button both fills tvBottom and triggers onBottomClick, which publishes or deletes
    // depending on the activity's mode.
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onBottomClick'");
    target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    viewBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick();
      }
    });
    // The RecyclerView has no listener, so it is only assigned and later nulled.
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.video_rv, "field 'rvVideo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVideoActivity target = this.target;
    // Reading target into a local first lets the field clearing below still reach the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvBottom = null;
    target.rvVideo = null;

    // Clearing the listeners drops the anonymous classes that capture the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewBottom.setOnClickListener(null);
    viewBottom = null;
  }
}
