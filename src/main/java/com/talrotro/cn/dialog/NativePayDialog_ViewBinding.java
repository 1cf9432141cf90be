/*
 * Binds a NativePayDialog to its layout. The title, radio group and pay button are found and
 * stored in the dialog, and pay button clicks are debounced and sent to pay. unbind nulls those
 * three fields, removes the click listener and throws if run twice.
 */
package com.talrotro.cn.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class NativePayDialog_ViewBinding implements Unbinder {
    private NativePayDialog target;
    private View payBtnView;

    @UiThread
    public NativePayDialog_ViewBinding(NativePayDialog target, View source) {
        this.target = target;

        View view;
        // Lookups throw, naming the quoted field, when an id is absent or the view type does not
        // match.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field \'tvTitle\'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.pay_type_rg, "field \'radioGroup\'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.pay_btn, "field \'btnPay\' and method \'pay\'");
        target.btnPay = Utils.castView(view, R.id.pay_btn, "field \'btnPay\'", Button.class);
        // Kept only so unbind can remove the listener.
        payBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pay();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NativePayDialog target = this.target;
        // target is null after the first unbind, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.radioGroup = null;
        target.btnPay = null;

        payBtnView.setOnClickListener(null);
        payBtnView = null;
    }
}
