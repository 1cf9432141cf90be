/*
 * Binds SquareActivity's views and click handlers from the given root view and releases them in
 * unbind. The constructor fills the activity's annotated fields and wires rb_game to
 * startGameActivity and back_img to back through debouncing listeners; unbind clears those fields
 * and listeners.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class SquareActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    private SquareActivity target;

    private View gameView;
    private View backView;

    @UiThread
    public SquareActivity_ViewBinding(SquareActivity target, View source) {
        this.target = target;

        target.rbCommunity = Utils.findRequiredViewAsType(source, R.id.rb_community, "field 'rbCommunity'", TextView.class);
        View view;
        // rb_game is both a bound field and a click target, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.rb_game, "field 'rbGame' and method 'startGameActivity'");
        target.rbGame = Utils.castView(view, R.id.rb_game, "field 'rbGame'", TextView.class);
        gameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.startGameActivity();
            }
        });
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // back_img has no field, only a click handler, so the view is kept just to detach its
        // listener later.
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
        SquareActivity target = this.target;
        // Calling unbind twice throws rather than doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rbCommunity = null;
        target.rbGame = null;
        target.tabLayout = null;
        target.viewPager = null;

        this.gameView.setOnClickListener(null);
        this.gameView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
