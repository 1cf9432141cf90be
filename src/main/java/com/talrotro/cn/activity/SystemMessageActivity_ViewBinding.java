/*
 * Binds SystemMessageActivity's title bar, title text, refresh layout and list from the given root
 * view, and routes back_img clicks to back through a debouncing listener. unbind nulls those
 * fields, detaches the listener and throws if it runs a second time.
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

public class SystemMessageActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind before anything else, so a repeated unbind sees null and throws.
     */
    private SystemMessageActivity target;

    private View backView;

    @UiThread
    public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of another type, naming the field in the
        // message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        View view;
        // back_img has no bound field; keeping the view here lets unbind remove its click
        // listener.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemMessageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.tvTitle = null;
        target.smartRefreshLayout = null;
        target.recyclerView = null;

        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
