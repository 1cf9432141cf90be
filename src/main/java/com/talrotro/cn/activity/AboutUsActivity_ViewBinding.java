/*
 * Connects AboutUsActivity's two text fields to their views and makes the back icon call back(),
 * and unbind undoes all of it.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

/**
 * Binds the views and the back handler; a missing required id makes the constructor throw.
 */
public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;
    /**
     * Kept only so unbind can detach the click listener from the back icon.
     */
    private View backView;

    @UiThread
    public AboutUsActivity_ViewBinding(final AboutUsActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'tvVersion'", TextView.class);
        backView = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
        // The debouncing listener ignores further clicks on debounced views until the main thread
        // has run the re-enable task it posts, so a quick double tap calls back() once.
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
        AboutUsActivity target = this.target;
        // A second unbind throws instead of doing nothing, because the first call already cleared
        // target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.tvVersion = null;
        // The listener captures the activity, so removing it stops the view from keeping the
        // activity reachable.
        backView.setOnClickListener(null);
        backView = null;
    }
}
