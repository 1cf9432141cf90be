/*
 * Butter Knife binding for GuideForNewUserActivity. It assigns the radio group, both radio
 * buttons, the progress bar and the view pager from source, and sets a debounced back_img click
 * that calls back(). unbind first nulls its own target reference, then clears the five fields and
 * finally the click listener.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class GuideForNewUserActivity_ViewBinding implements Unbinder {
  private GuideForNewUserActivity target;

  private View backView;

  @UiThread
  public GuideForNewUserActivity_ViewBinding(final GuideForNewUserActivity target, View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.rbUsage = Utils.findRequiredViewAsType(source, R.id.usage_rb, "field 'rbUsage'", RadioButton.class);
    target.rbPlatform = Utils.findRequiredViewAsType(source, R.id.plateform_rb, "field 'rbPlatform'", RadioButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'progressBar'", ProgressBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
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
    GuideForNewUserActivity target = this.target;
    // Throws if unbind is called again after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.rbUsage = null;
    target.rbPlatform = null;
    target.progressBar = null;
    target.viewPager = null;

    // Detaching the listener removes the reference from back_img to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
