/*
 * Butter Knife binding for HobbySelectActivity. It assigns titleBar, tvTitle, tvRight and
 * flexboxLayout from source and wires two debounced clicks: right_tv calls save() and back_img
 * calls back(). unbind nulls the fields, then detaches both listeners.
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

import com.google.android.flexbox.FlexboxLayout;
import com.talrotro.cn.R;

public class HobbySelectActivity_ViewBinding implements Unbinder {
  private HobbySelectActivity target;

  private View saveView;

  private View backView;

  @UiThread
  public HobbySelectActivity_ViewBinding(final HobbySelectActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    // right_tv is both a field and a click target. It is looked up once with findRequiredView,
    // cast separately into tvRight, and the same view is kept as saveView for unbinding.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'tvRight' and method 'save'");
    target.tvRight = Utils.castView(view, R.id.right_tv, "field 'tvRight'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'flexboxLayout'", FlexboxLayout.class);
    // back_img is bound only for its click, so it gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    backView = view;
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
    HobbySelectActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.flexboxLayout = null;

    // Both listeners are removed, so neither view keeps the activity reachable.
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
