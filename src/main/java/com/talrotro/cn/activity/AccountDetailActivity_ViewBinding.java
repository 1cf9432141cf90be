/*
 * Fills AccountDetailActivity's title, refresh layout and list fields from the given root view and
 * makes the back icon call back(). unbind reverses this and may run once.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrotro.cn.R;

/**
 * Binds the views and the back handler; a missing required id makes the constructor throw.
 */
public class AccountDetailActivity_ViewBinding implements Unbinder {
    private AccountDetailActivity target;
    /**
     * Held only so unbind can remove its click listener.
     */
    private View backView;

    @UiThread
    public AccountDetailActivity_ViewBinding(final AccountDetailActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        // findRequiredViewAsType also checks the class, so a view of another type under
        // smart_refresh_layout fails here with the quoted field name in the message, not later at
        // first use.
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout,
                "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.records_rv, "field 'recyclerView'",
                RecyclerView.class);
        backView = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountDetailActivity target = this.target;
        // A second call throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so any later call stops at the guard above.
        this.target = null;
        target.tvTitle = null;
        target.smartRefreshLayout = null;
        target.recyclerView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
