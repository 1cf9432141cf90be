/*
 * Butter Knife binding that fills the fragment's two view fields from the inflated layout by id,
 * and clears them again when unbind is called.
 */
package com.talrotro.cn.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WithdrawCashFragment_ViewBinding implements Unbinder {
  private WithdrawCashFragment target;

  @UiThread
  public WithdrawCashFragment_ViewBinding(WithdrawCashFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks the id or the view has a different type; the quoted
    // field name appears in that error.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawCashFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
  }
}
