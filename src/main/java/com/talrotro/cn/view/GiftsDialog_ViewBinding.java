/*
 * Connects a GiftsDialog to its views. The constructor looks up each id in the source view, stores
 * the views in the dialog's fields, and wires the charge and send views to the dialog's charge and
 * sendGift methods; unbind reverses all of this.
 */
package com.talrotro.cn.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class GiftsDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private GiftsDialog target;

    private View chargeView;
    private View sendView;

    @UiThread
    public GiftsDialog_ViewBinding(GiftsDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has a different type, and names the
        // field in the message.
        target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.gold_num_tv, "field 'tvGoldNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.charge_tv, "field 'tvCharge' and method 'charge'");
        target.tvCharge = Utils.castView(view, R.id.charge_tv, "field 'tvCharge'", TextView.class);
        chargeView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap fires once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.charge();
            }
        });
        view = Utils.findRequiredView(source, R.id.send_tv, "field 'tvSend' and method 'sendGift'");
        target.tvSend = Utils.castView(view, R.id.send_tv, "field 'tvSend'", TextView.class);
        // Kept so unbind can remove the listener.
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendGift();
            }
        });
        target.llIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_layout, "field 'llIndicator'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GiftsDialog target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBg = null;
        target.viewPager = null;
        target.tvGoldNum = null;
        target.tvCharge = null;
        target.tvSend = null;
        target.llIndicator = null;

        // Removing the listeners drops their references to the dialog.
        chargeView.setOnClickListener(null);
        chargeView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
