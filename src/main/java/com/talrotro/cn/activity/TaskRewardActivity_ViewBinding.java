/*
 * Connects TaskRewardActivity to its layout. The constructor looks up each required view by id,
 * casts it to the field's type and assigns it to the activity. It sends clicks on lottery_img to
 * taskLottery and clicks on back_img to back. unbind reverses this by nulling the fields and
 * removing both click listeners, and it can be called once.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class TaskRewardActivity_ViewBinding implements Unbinder {
  private TaskRewardActivity target;

  /**
   * Clicked views are kept here so unbind can remove their listeners after the activity fields are
   * cleared.
   */
  private View viewLotteryImg;

  private View viewBackImg;

  @UiThread
  public TaskRewardActivity_ViewBinding(final TaskRewardActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is missing from source or has
    // the wrong view type.
    view = Utils.findRequiredView(source, R.id.lottery_img, "field 'imgLottery' and method 'taskLottery'");
    target.imgLottery = Utils.castView(view, R.id.lottery_img, "field 'imgLottery'", ImageView.class);
    viewLotteryImg = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so a double tap runs taskLottery
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.taskLottery();
      }
    });
    target.tvTotalSum = Utils.findRequiredViewAsType(source, R.id.total_sum_tv, "field 'tvTotalSum'", TextView.class);
    target.tvTodaySum = Utils.findRequiredViewAsType(source, R.id.today_sum_tv, "field 'tvTodaySum'", TextView.class);
    target.rvOnline = Utils.findRequiredViewAsType(source, R.id.online_time_rv, "field 'rvOnline'", RecyclerView.class);
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.task_rv, "field 'rvTask'", RecyclerView.class);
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
    TaskRewardActivity target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLottery = null;
    target.tvTotalSum = null;
    target.tvTodaySum = null;
    target.rvOnline = null;
    target.rvTask = null;

    viewLotteryImg.setOnClickListener(null);
    viewLotteryImg = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
