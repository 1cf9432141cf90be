/*
 * Connects ProfessionSelectActivity to its layout: it looks up the title bar, title, save text and
 * flex container by id into the activity's fields. Clicks on the save text go to save() and clicks
 * on the back icon go to back(). unbind() clears the fields and both listeners, and it may run
 * only once.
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

public class ProfessionSelectActivity_ViewBinding implements Unbinder {
  private ProfessionSelectActivity target;

  /**
   * The clicked views are kept so unbind() can remove their listeners.
   */
  private View viewRightTv;

  private View viewBackImg;

  @UiThread
  public ProfessionSelectActivity_ViewBinding(final ProfessionSelectActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    // One lookup of right_tv serves both the tvRight field and the save click handler.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'tvRight' and method 'save'");
    target.tvRight = Utils.castView(view, R.id.right_tv, "field 'tvRight'", TextView.class);
    viewRightTv = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not send two save
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    // Labels are added to this container after the profession list loads.
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexbox_layout, "field 'flexboxLayout'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    viewBackImg = view;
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
    ProfessionSelectActivity target = this.target;
    // A second unbind() throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.flexboxLayout = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous handlers.
    viewRightTv.setOnClickListener(null);
    viewRightTv = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
