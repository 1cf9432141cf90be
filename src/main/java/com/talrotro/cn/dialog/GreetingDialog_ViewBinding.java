/*
 * Connects a GreetingDialog to its layout. The constructor looks up five views by id, stores them
 * in the dialog's fields, and wires clicks on the refresh area and the send button to
 * refreshGreetingText and greet. unbind reverses this by nulling those fields and detaching both
 * click listeners, and it may run only once per binding.
 */
package com.talrotro.cn.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class GreetingDialog_ViewBinding implements Unbinder {
    private GreetingDialog target;
    private View refreshLayoutView;
    private View greetingBtnView;

    @UiThread
    public GreetingDialog_ViewBinding(GreetingDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted text names the field in that error.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.anchor_gv, "field \'gridView\'", GridView.class);
        target.tvGreeting = Utils.findRequiredViewAsType(source, R.id.greeting_tv, "field \'tvGreeting\'", TextView.class);
        // Clickable views are fetched as plain View first, so the same reference can carry the
        // listener and be kept for unbind.
        view = Utils.findRequiredView(source, R.id.refresh_layout, "field \'refreshLayout\' and method \'refreshGreetingText\'");
        target.refreshLayout = Utils.castView(view, R.id.refresh_layout, "field \'refreshLayout\'", LinearLayout.class);
        refreshLayoutView = view;
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap runs refreshGreetingText only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refreshGreetingText();
            }
        });
        target.imgRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_img, "field \'imgRefresh\'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.greeting_btn, "field \'btnGreeting\' and method \'greet\'");
        target.btnGreeting = Utils.castView(view, R.id.greeting_btn, "field \'btnGreeting\'", Button.class);
        greetingBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.greet();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GreetingDialog target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
        target.tvGreeting = null;
        target.refreshLayout = null;
        target.imgRefresh = null;
        target.btnGreeting = null;

        // The anonymous listeners capture target, so removing them releases the dialog from these
        // views.
        refreshLayoutView.setOnClickListener(null);
        refreshLayoutView = null;
        greetingBtnView.setOnClickListener(null);
        greetingBtnView = null;
    }
}
