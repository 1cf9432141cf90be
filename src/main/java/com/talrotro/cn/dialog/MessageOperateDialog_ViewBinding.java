/*
 * Connects a MessageOperateDialog to its layout. It finds the two action labels, stores them in
 * the dialog and routes their clicks to addToTop and clearRecord. The cancel_tv view only gets a
 * click route to cancel and is not stored in the dialog. unbind nulls the two fields and detaches
 * all three listeners, and it throws if called a second time.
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

public class MessageOperateDialog_ViewBinding implements Unbinder {
    private MessageOperateDialog target;
    private View addTopView;
    private View clearRecordView;
    private View cancelView;

    @UiThread
    public MessageOperateDialog_ViewBinding(MessageOperateDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if add_top_tv is absent. castView then checks that the view is a
        // TextView, and the quoted text names the field and method in the error.
        view = Utils.findRequiredView(source, R.id.add_top_tv, "field \'tvAddTop\' and method \'addToTop\'");
        target.tvAddTop = Utils.castView(view, R.id.add_top_tv, "field \'tvAddTop\'", TextView.class);
        addTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addToTop();
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_msg_record_tv, "field \'tvClearMsg\' and method \'clearRecord\'");
        target.tvClearMsg = Utils.castView(view, R.id.clear_msg_record_tv, "field \'tvClearMsg\'", TextView.class);
        clearRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearRecord();
            }
        });
        // Only a method is bound here, so the view is kept solely to clear its listener on unbind.
        view = Utils.findRequiredView(source, R.id.cancel_tv, "method \'cancel\'");
        cancelView = view;
        // Debounced like the other two, so a quick repeat tap does not reach cancel twice.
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
        MessageOperateDialog target = this.target;
        // Guards against a double unbind, since target is null once the first call has run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddTop = null;
        target.tvClearMsg = null;

        // The anonymous listeners capture the dialog, so clearing them releases it from these
        // views.
        addTopView.setOnClickListener(null);
        addTopView = null;
        clearRecordView.setOnClickListener(null);
        clearRecordView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
