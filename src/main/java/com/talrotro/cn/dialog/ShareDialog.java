/*
 * Full-width share sheet anchored to the bottom, with four targets. Each target's click records
 * the matching SHARE_MEDIA value and reports it to the listener. Nothing happens when no listener
 * is set, and the dialog stays open after a choice, so closing it is left to the caller.
 */
package com.talrotro.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * FilePath：com.talrotro.cn.dialog.ShareDialog
 * 功能描述：分享对话框
 */

public class ShareDialog extends Dialog {

    private ShareListener listener;
    /**
     * Set just before each report, so it holds the last target sent to the listener. It stays null
     * while no listener is set.
     */
    private SHARE_MEDIA selectedMedia;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Connects the four @OnClick methods to their ids in the dialog_share layout.
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width and content height let the bottom gravity show the dialog as a sheet along
        // the lower edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.tv_share_wx)
    public void shareWechat() {
        // With no listener the tap is ignored entirely, so selectedMedia is not updated either.
        if (listener != null) {
            selectedMedia = SHARE_MEDIA.WEIXIN;
            listener.onShareSelected(selectedMedia);
        }
    }

    @OnClick(R.id.tv_share_wx_circle)
    public void setTvShareWxCircle() {
        if (listener != null) {
            selectedMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
            listener.onShareSelected(selectedMedia);
        }
    }

    @OnClick(R.id.tv_share_qq)
    public void shareQQ() {
        if (listener != null) {
            selectedMedia = SHARE_MEDIA.QQ;
            listener.onShareSelected(selectedMedia);
        }
    }

    @OnClick(R.id.tv_share_qzone)
    public void shareQzone() {
        if (listener != null) {
            selectedMedia = SHARE_MEDIA.QZONE;
            listener.onShareSelected(selectedMedia);
        }
    }

    public interface ShareListener {
        void onShareSelected(SHARE_MEDIA media);
    }
}
