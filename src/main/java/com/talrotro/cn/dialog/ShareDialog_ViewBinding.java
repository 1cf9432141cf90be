/*
 * Wires the four share buttons in a ShareDialog's view tree to its share methods, and detaches
 * them again on unbind. The constructor looks up each required view in source, keeps a reference
 * to it, and installs a debounced click listener that calls the matching method on target. unbind
 * may run only once: it clears target first, which marks the binding as released, then removes
 * every listener so the views no longer call into the dialog.
 */
package com.talrotro.cn.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

/**
 * ClassName: ShareDialog_ViewBinding
 * Description: 分享对话框的ViewBinding
 */

public class ShareDialog_ViewBinding implements Unbinder {
    /**
     * Dialog that receives the clicks. It is null after unbind, which is how a second unbind is
     * detected.
     */
    private ShareDialog target;

    /**
     * Kept only so unbind can remove the listener from the same view instance.
     */
    private View wechatButton;
    private View wxCircleButton;
    private View qqButton;
    private View qzoneButton;

    @UiThread
    public ShareDialog_ViewBinding(final ShareDialog target, View source) {
        this.target = target;

        View view;

        // Throws if share_wechat is missing from source, and the description string appears in
        // that error message.
        view = Utils.findRequiredView(source, R.id.share_wechat, "method 'shareWechat'");
        wechatButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareWechat();
            }
        });

        view = Utils.findRequiredView(source, R.id.share_wxcircle, "method 'setTvShareWxCircle'");
        wxCircleButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setTvShareWxCircle();
            }
        });

        view = Utils.findRequiredView(source, R.id.share_qq, "method 'shareQQ'");
        qqButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareQQ();
            }
        });

        view = Utils.findRequiredView(source, R.id.share_qzone, "method 'shareQzone'");
        qzoneButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareQzone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call ends up here because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;

            wechatButton.setOnClickListener(null);
            wechatButton = null;
            wxCircleButton.setOnClickListener(null);
            wxCircleButton = null;
            qqButton.setOnClickListener(null);
            qqButton = null;
            qzoneButton.setOnClickListener(null);
            qzoneButton = null;
        }
    }
}
