/*
 * Binds the visitor-record screen's views to fields of a VisitorRecordActivity, routes two taps to
 * its methods, and undoes both on unbind. The constructor looks up each view by id under source
 * and casts it to the field's type. A missing or mistyped view throws an error naming the quoted
 * field or method. The two click targets are kept in private fields so unbind can detach their
 * listeners. unbind may run only once, because a second call throws.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class VisitorRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings have already been released.
   */
  private VisitorRecordActivity target;

  /**
   * The view that calls openVip, kept so unbind can remove the listener from this same view.
   */
  private View viewOpenVip;

  private View viewBack;

  @UiThread
  public VisitorRecordActivity_ViewBinding(final VisitorRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent under source or the view is not of the
    // given class. The message carries the quoted field description.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.llVip = Utils.findRequiredViewAsType(source, R.id.layout_vip, "field 'llVip'", LinearLayout.class);
    target.rlUnVip = Utils.findRequiredViewAsType(source, R.id.layout_unvip, "field 'rlUnVip'", RelativeLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vip_smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.lvVipVisitorRecord = Utils.findRequiredViewAsType(source, R.id.vip_record_lv, "field 'lvVipVisitorRecord'", ListView.class);
    target.rvUnVip = Utils.findRequiredViewAsType(source, R.id.unvip_rv, "field 'rvUnVip'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.imgEmpty = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'imgEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_tips_tv, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vip_now, "method 'openVip'");
    viewOpenVip = view;
    // The debouncing listener filters out rapid repeated taps before it calls openVip.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied into a local and nulled before any other work, so a repeated unbind
    // fails the check and throws.
    VisitorRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the activity from holding references into the released layout.
    target.titleBar = null;
    target.tvTitle = null;
    target.llVip = null;
    target.rlUnVip = null;
    target.smartRefreshLayout = null;
    target.lvVipVisitorRecord = null;
    target.rvUnVip = null;
    target.emptyView = null;
    target.imgEmpty = null;
    target.tvEmpty = null;

    // The anonymous listeners capture target, so they are detached to keep the views from holding
    // the activity.
    viewOpenVip.setOnClickListener(null);
    viewOpenVip = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
