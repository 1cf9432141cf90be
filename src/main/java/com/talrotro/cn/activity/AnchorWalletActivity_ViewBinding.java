/*
 * Connects AnchorWalletActivity to its layout. The constructor looks up each required view by id
 * and casts it into the activity's fields. It also wires the back image and the withdraw text to
 * back() and startWithdrawCashActivity() through debouncing click listeners. unbind nulls every
 * field and detaches both listeners, and it succeeds only once per binding.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.talrotro.cn.view.NoticeViewFlipperLayout;

public class AnchorWalletActivity_ViewBinding implements Unbinder {
  private AnchorWalletActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same view's field on the activity is
   * nulled separately.
   */
  private View backView;

  private View withdrawView;

  @UiThread
  public AnchorWalletActivity_ViewBinding(final AnchorWalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and its message names both the field and the
    // method that depend on the view.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a double tap
    // finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_tv, "field 'tvWithdraw' and method 'startWithdrawCashActivity'");
    target.tvWithdraw = Utils.castView(view, R.id.withdraw_tv, "field 'tvWithdraw'", TextView.class);
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startWithdrawCashActivity();
      }
    });
    // Views without a click handler are found and cast in one step.
    target.tvCurrentSum = Utils.findRequiredViewAsType(source, R.id.current_sum_tv, "field 'tvCurrentSum'", TextView.class);
    target.tvTotalSum = Utils.findRequiredViewAsType(source, R.id.total_sum_tv, "field 'tvTotalSum'", TextView.class);
    target.tvWithdrawSum = Utils.findRequiredViewAsType(source, R.id.withdraw_sum_tv, "field 'tvWithdrawSum'", TextView.class);
    target.noticeViewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.notice_view_fillper, "field 'noticeViewFlipperLayout'", NoticeViewFlipperLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.rbIncome = Utils.findRequiredViewAsType(source, R.id.income_rb, "field 'rbIncome'", RadioButton.class);
    target.rbWithdraw = Utils.findRequiredViewAsType(source, R.id.withdraw_rb, "field 'rbWithdraw'", RadioButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorWalletActivity target = this.target;
    // A second unbind throws instead of clearing an activity that is already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvWithdraw = null;
    target.tvCurrentSum = null;
    target.tvTotalSum = null;
    target.tvWithdrawSum = null;
    target.noticeViewFlipperLayout = null;
    target.radioGroup = null;
    target.rbIncome = null;
    target.rbWithdraw = null;
    target.viewPager = null;

    // Removing the listeners releases the anonymous classes' references to the target activity.
    backView.setOnClickListener(null);
    backView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
  }
}
