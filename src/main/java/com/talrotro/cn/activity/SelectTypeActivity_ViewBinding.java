/*
 * Binds SelectTypeActivity's back image, title and tag grid to the views under a layout root, and
 * sends debounced back-image clicks to back(). Each view is required and must have the expected
 * type, or construction throws. unbind clears every field and the listener, and throws if it is
 * called twice.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class SelectTypeActivity_ViewBinding implements Unbinder {
  private SelectTypeActivity target;

  private View backView;

  @UiThread
  public SelectTypeActivity_ViewBinding(final SelectTypeActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the imgBack field and the click listener.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.tag_gv, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.gridView = null;

    // Detaching the listener drops the view's reference, through it, to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
