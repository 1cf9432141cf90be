/*
 * Binds CallRecordActivity's title bar, title text, refresh layout and list by view id, and routes
 * taps on the back image to back(). unbind reverses all of it and may run only once.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CallRecordActivity_ViewBinding implements Unbinder {

    private CallRecordActivity target;
    private View backView;

    @UiThread
    public CallRecordActivity_ViewBinding(final CallRecordActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted string names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
                RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'",
                TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout,
                "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.records_rv,
                "field 'recyclerView'", RecyclerView.class);

        backView = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
        // The debouncing listener drops taps that arrive while one is already being handled, so a
        // quick double tap calls back() once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CallRecordActivity target = this.target;
        // target is set to null on the first unbind, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.tvTitle = null;
        target.smartRefreshLayout = null;
        target.recyclerView = null;

        // Removing the listener stops the back view from keeping a reference to the finished
        // activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
