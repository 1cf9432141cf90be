/*
 * Binds ChargeDiamondFragment's notice flipper and list view by ID, and sends clicks on the record
 * button to checkAwardRecord. unbind clears those fields and the listener so the views can be
 * released.
 */
package com.talrotro.cn.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.talrotro.cn.view.NoticeViewFlipperLayout;

public class ChargeDiamondFragment_ViewBinding implements Unbinder {
  private ChargeDiamondFragment target;

  /**
   * Kept so that unbind can remove its click listener.
   */
  private View checkRecordView;

  @UiThread
  public ChargeDiamondFragment_ViewBinding(final ChargeDiamondFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from the layout or the view has a
    // different type.
    target.noticeViewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.notice_view_fillper, "field 'noticeViewFlipperLayout'", NoticeViewFlipperLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.diamond_charge_lv, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.check_record_tv, "method 'checkAwardRecord'");
    checkRecordView = view;
    // The debouncing listener drops rapid repeat taps so that the record screen is not opened
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkAwardRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeDiamondFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeViewFlipperLayout = null;
    target.listView = null;

    // The listener captures the fragment, so it is removed before the view reference is dropped.
    checkRecordView.setOnClickListener(null);
    checkRecordView = null;
  }
}
