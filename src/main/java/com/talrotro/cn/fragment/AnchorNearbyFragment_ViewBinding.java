/*
 * Binds AnchorNearbyFragment's annotated views from its root view. Taps on the cancel, confirm and
 * greet views go to onCancelClick, confirmGreet and onGreetClick through debouncing listeners. The
 * constructor needs a source view that already holds every bound id. unbind clears each bound
 * field, removes the three listeners and may be called only once.
 */
package com.talrotro.cn.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AnchorNearbyFragment_ViewBinding implements Unbinder {
  private AnchorNearbyFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View cancelView;

  private View confirmView;

  private View greetView;

  @UiThread
  public AnchorNearbyFragment_ViewBinding(final AnchorNearbyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field name when the id is missing from the layout, so
    // every bound id must exist in that layout.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'tvCancel' and method 'onCancelClick'");
    target.tvCancel = Utils.castView(view, R.id.cancel_tv, "field 'tvCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap calls onCancelClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'tvConfirm' and method 'confirmGreet'");
    target.tvConfirm = Utils.castView(view, R.id.confirm_tv, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmGreet();
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.tvEmptyTips = Utils.findRequiredViewAsType(source, R.id.empty_tips_tv, "field 'tvEmptyTips'", TextView.class);
    target.imgEmpty = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'imgEmpty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.greet_layout, "field 'layoutGreet' and method 'onGreetClick'");
    target.layoutGreet = Utils.castView(view, R.id.greet_layout, "field 'layoutGreet'", LinearLayout.class);
    greetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGreetClick();
      }
    });
    target.imgGreet = Utils.findRequiredViewAsType(source, R.id.greet_img, "field 'imgGreet'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorNearbyFragment target = this.target;
    // target is set to null just below, so a second unbind call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.smartRefreshLayout = null;
    target.listView = null;
    target.emptyView = null;
    target.tvEmptyTips = null;
    target.imgEmpty = null;
    target.layoutGreet = null;
    target.imgGreet = null;

    // Removing the listeners keeps the views from calling into the fragment after its fields are
    // cleared.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    greetView.setOnClickListener(null);
    greetView = null;
  }
}
