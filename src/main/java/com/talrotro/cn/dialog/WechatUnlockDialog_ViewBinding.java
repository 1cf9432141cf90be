/*
 * Assigns WechatUnlockDialog's four TextView fields from its layout and clears them on unbind. No
 * click listeners are installed here, because the dialog sets its own in each prompt method.
 */
package com.talrotro.cn.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

/**
 * ClassName: WechatUnlockDialog_ViewBinding
 * Description: 花钱解锁对方微信对话框的ViewBinding
 */

public class WechatUnlockDialog_ViewBinding implements Unbinder {
    private WechatUnlockDialog target;

    @UiThread
    public WechatUnlockDialog_ViewBinding(WechatUnlockDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        target.tvWechatNum = Utils.findRequiredViewAsType(source, R.id.wechat_num_tv, "field 'tvWechatNum'", TextView.class);
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.left_tv, "field 'tvLeft'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'tvRight'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the binding be marked as released before the fields are nulled
        // through it. A second unbind throws.
        WechatUnlockDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.tvTitle = null;
            target.tvWechatNum = null;
            target.tvLeft = null;
            target.tvRight = null;
        }
    }
}
