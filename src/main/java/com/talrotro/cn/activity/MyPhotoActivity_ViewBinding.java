/*
 * Connects MyPhotoActivity's six view fields to views found under a root view. It attaches
 * debounced click listeners that forward taps on the back image, the right title text and the
 * bottom text to back(), onRightTvClick() and onBottomClick(). For those three views, the same
 * looked-up View fills the field through a checked cast and also receives the listener. unbind()
 * reverses this by nulling the fields, detaching the listeners and clearing its own references.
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

public class MyPhotoActivity_ViewBinding implements Unbinder {
  private MyPhotoActivity target;

  /**
   * These three references let unbind() remove each listener after the target's fields have
   * already been set to null.
   */
  private View viewBackImg;

  private View viewRightTv;

  private View viewBottomTv;

  @UiThread
  public MyPhotoActivity_ViewBinding(final MyPhotoActivity target, View source) {
    this.target = target;

    // One local is reused for each view that needs both a field and a click handler.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.photo_rv, "field 'rvPhoto'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'tvRight' and method 'onRightTvClick'");
    target.tvRight = Utils.castView(view, R.id.right_tv, "field 'tvRight'", TextView.class);
    viewRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightTvClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onBottomClick'");
    target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    viewBottomTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPhotoActivity target = this.target;
    // Clearing target before anything else makes a second call throw instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvPhoto = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvBottom = null;

    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewRightTv.setOnClickListener(null);
    viewRightTv = null;
    viewBottomTv.setOnClickListener(null);
    viewBottomTv = null;
  }
}
