/*
 * Wires a QuoteSelectDialog to its layout. The cancel and confirm labels are found, stored and
 * given debounced click routes to cancel and confirm, and the LoopView is found and stored. unbind
 * nulls the three fields, removes both listeners and fails if repeated.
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
import com.weigan.loopview.LoopView;

public class QuoteSelectDialog_ViewBinding implements Unbinder {
    private QuoteSelectDialog target;
    private View cancelView;
    private View confirmView;

    @UiThread
    public QuoteSelectDialog_ViewBinding(QuoteSelectDialog target, View source) {
        this.target = target;

        View view;
        // Throws if cancel_tv is missing. castView then requires a TextView and names the field in
        // the error.
        view = Utils.findRequiredView(source, R.id.cancel_tv, "field \'tvCancel\' and method \'cancel\'");
        target.tvCancel = Utils.castView(view, R.id.cancel_tv, "field \'tvCancel\'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_tv, "field \'tvConfirm\' and method \'confirm\'");
        target.tvConfirm = Utils.castView(view, R.id.confirm_tv, "field \'tvConfirm\'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        // Looked up after the clicks are wired. The order is harmless because every lookup
        // finishes inside ButterKnife.bind, before onCreate uses loopView.
        target.loopView = Utils.findRequiredViewAsType(source, R.id.loop_view, "field \'loopView\'", LoopView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuoteSelectDialog target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;
        target.tvConfirm = null;
        target.loopView = null;

        // The loop view gets no listener here, so only the two label listeners are cleared.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
