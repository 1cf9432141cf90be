/*
 * Bottom action sheet for blacklist toggling, a complaint action and cancel. setBlacklisted stores
 * the current state and relabels the blacklist entry. A later tap on that entry dismisses the
 * dialog and calls onRemoveBlacklist or onBlacklist according to the stored state. Label colors
 * switch when the stored userType is "2".
 */
package com.talrotro.cn.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseDialog;
import com.talrotro.cn.utils.SpUtils;

/**
 * FilePath：com.talrotro.cn.dialog.MoreDialog
 * 功能描述：黑名单、举报操作对话框
 */

public class MoreDialog extends BaseDialog {
    @BindView(R.id.add_to_blacklist_tv)
    TextView tvBlack;
    @BindView(R.id.complain_tv)
    TextView tvComplain;
    private MoreActionListener listener;
    /**
     * Defaults to false, so without a call to setBlacklisted a tap reports onBlacklist.
     */
    private boolean blacklisted;

    public MoreDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        if ("2".equals(SpUtils.getInstance().getString("userType", "1"))) {
            tvBlack.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FC2D51));
            tvComplain.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FC2D51));
        }
    }

    @Override
    public void setWindow() {
        super.setWindow();
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @OnClick(R.id.add_to_blacklist_tv)
    public void addToBlackList() {
        // Dismisses first and then notifies, so the sheet closes whether or not a listener is set.
        dismiss();
        if (listener != null) {
            // Example: after setBlacklisted(true) the label shows the remove text and this tap
            // calls onRemoveBlacklist.
            if (blacklisted) {
                listener.onRemoveBlacklist();
            } else {
                listener.onBlacklist();
            }
        }
    }

    @OnClick(R.id.complain_tv)
    public void complain() {
        dismiss();
        if (listener != null) {
            listener.onComplain();
        }
    }

    @OnClick(R.id.cancel_tv)
    @Override
    public void cancel() {
        dismiss();
    }

    /**
     * Writes to tvBlack, so the views must be bound before this is called.
     */
    public void setBlacklisted(boolean blacklisted) {
        this.blacklisted = blacklisted;
        if (this.blacklisted) {
            tvBlack.setText("移除黑名单");
        } else {
            tvBlack.setText("拉黑");
        }
    }

    public void setListener(MoreActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_personal_center_more;
    }

    public interface MoreActionListener {
        void onComplain();

        void onBlacklist();

        void onRemoveBlacklist();
    }
}
