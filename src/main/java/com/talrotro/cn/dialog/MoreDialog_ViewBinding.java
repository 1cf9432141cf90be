/*
 * Wires a MoreDialog to its layout. The blacklist and complaint labels are found, stored in the
 * dialog and routed to addToBlackList and complain. cancel_tv is only routed to cancel. unbind
 * clears the two fields and all three click listeners, and it may run only once.
 */
package com.talrotro.cn.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class MoreDialog_ViewBinding implements Unbinder {
    private MoreDialog target;
    private View blacklistView;
    private View complainView;
    private View cancelView;

    @UiThread
    public MoreDialog_ViewBinding(MoreDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, with the quoted field and method names, if the id is absent
        // or the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.add_to_blacklist_tv, "field \'tvBlack\' and method \'addToBlackList\'");
        target.tvBlack = Utils.castView(view, R.id.add_to_blacklist_tv, "field \'tvBlack\'", TextView.class);
        // The reference is kept so unbind can remove its listener later.
        blacklistView = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a fast
        // double tap reports the blacklist action only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addToBlackList();
            }
        });
        view = Utils.findRequiredView(source, R.id.complain_tv, "field \'tvComplain\' and method \'complain\'");
        target.tvComplain = Utils.castView(view, R.id.complain_tv, "field \'tvComplain\'", TextView.class);
        complainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complain();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_tv, "method \'cancel\'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreDialog target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBlack = null;
        target.tvComplain = null;

        // The listeners hold the captured dialog, so they are detached before the references are
        // dropped.
        blacklistView.setOnClickListener(null);
        blacklistView = null;
        complainView.setOnClickListener(null);
        complainView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
