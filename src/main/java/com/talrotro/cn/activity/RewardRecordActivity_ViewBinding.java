/*
 * Binds RewardRecordActivity's title, refresh layout and list fields to the views under a layout
 * root, and wires the back image to back() without storing that view in a field. A missing or
 * mistyped view throws during construction. unbind nulls the fields and drops the click listener,
 * and works only once.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RewardRecordActivity_ViewBinding implements Unbinder {
  private RewardRecordActivity target;

  private View backView;

  @UiThread
  public RewardRecordActivity_ViewBinding(final RewardRecordActivity target,
                                          View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Only the click method needs this view, so it is looked up but never cast into a field.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    backView = view;
    // Debounced, so a rapid second tap does not call back() again.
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
    RewardRecordActivity target = this.target;
    // Throws if the bindings were already cleared, so a second unbind fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
