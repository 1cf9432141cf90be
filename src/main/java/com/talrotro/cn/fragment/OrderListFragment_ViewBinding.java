package com.talrotro.cn.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds OrderListFragment's title text, refresh layout and recycler view by id from the source
 * view, and unbind sets those fields back to null. Each lookup is required, so a layout missing
 * one of these ids fails in the constructor. Calling unbind a second time throws
 * IllegalStateException.
 */
public class OrderListFragment_ViewBinding implements Unbinder {
    private OrderListFragment fragment;

    @UiThread
    public OrderListFragment_ViewBinding(OrderListFragment fragment, View source) {
        this.fragment = fragment;

        fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        fragment.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        OrderListFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the fragment reference here is what sends a repeated unbind into the exception
        // above.
        this.fragment = null;

        fragment.tvTitle = null;
        fragment.smartRefreshLayout = null;
        fragment.recyclerView = null;
    }
}
