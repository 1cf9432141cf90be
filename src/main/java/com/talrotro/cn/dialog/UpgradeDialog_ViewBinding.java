/*
 * Fills UpgradeDialog's four bound fields from its view tree, and routes clicks on the upgrade
 * button and the close icon to upgrade and dismissDialog. The two clickable views are also stored
 * here so that unbind can strip their listeners after clearing the dialog's fields. unbind may run
 * only once, and a second call throws IllegalStateException.
 */
package com.talrotro.cn.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

/**
 * ClassName: UpgradeDialog_ViewBinding
 * Description: 升级提示对话框的ViewBinding
 */

public class UpgradeDialog_ViewBinding implements Unbinder {
    private UpgradeDialog target;

    private View forceUpgradeView;
    private View closeView;

    @UiThread
    public UpgradeDialog_ViewBinding(final UpgradeDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType checks that the view is present and of the right type in one
        // step. The clickable views below are found first and cast separately, because the same
        // View is also needed for the listener.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        target.tvUpdateInfo = Utils.findRequiredViewAsType(source, R.id.tvUpdateInfo, "field 'tvUpdateInfo'", TextView.class);

        view = Utils.findRequiredView(source, R.id.force_upgrade_btn, "field 'btnForceUpgrade' and method 'upgrade'");
        // Throws if the view at force_upgrade_btn is not a Button.
        target.btnForceUpgrade = Utils.castView(view, R.id.force_upgrade_btn, "field 'btnForceUpgrade'", Button.class);
        forceUpgradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.upgrade();
            }
        });

        view = Utils.findRequiredView(source, R.id.close_img, "field 'imgClose' and method 'dismissDialog'");
        target.imgClose = Utils.castView(view, R.id.close_img, "field 'imgClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismissDialog();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared first while the dialog's fields are still
        // reachable through the copy.
        UpgradeDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.tvVersion = null;
            target.tvUpdateInfo = null;
            target.btnForceUpgrade = null;
            target.imgClose = null;

            forceUpgradeView.setOnClickListener(null);
            forceUpgradeView = null;
            closeView.setOnClickListener(null);
            closeView = null;
        }
    }
}
