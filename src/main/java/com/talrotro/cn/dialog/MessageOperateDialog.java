/*
 * Bottom-anchored action sheet with two actions, add-to-top and clear-record, plus a cancel entry.
 * Each action tap reports to the listener, if one is set, and then dismisses the dialog. Cancel
 * only dismisses. The stored userType decides the text color of the two action labels.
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
 * FilePath：com.talrotro.cn.dialog.MessageOperateDialog
 * 功能描述：消息置顶、清空记录操作
 */

public class MessageOperateDialog extends BaseDialog {
    @BindView(R.id.add_top_tv)
    TextView tvAddTop;
    @BindView(R.id.clear_msg_record_tv)
    TextView tvClearMsg;
    private MessageOperateListener listener;
    private String userType;

    public MessageOperateDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        // With no stored value the default "1" applies and the layout colors stay as they are.
        // Only "2" switches both labels to color_FC2D51.
        userType = SpUtils.getInstance().getString("userType", "1");
        if ("2".equals(userType)) {
            tvAddTop.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FC2D51));
            tvClearMsg.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FC2D51));
        }
    }

    @Override
    public void setWindow() {
        super.setWindow();
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Overrides Dialog.cancel, so any cancel request, including a back press on a cancelable
     * dialog, only dismisses and raises no cancel callbacks.
     */
    @OnClick(R.id.cancel_tv)
    @Override
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.add_top_tv)
    public void addToTop() {
        if (listener != null) {
            listener.onAddToTop();
        }
        dismiss();
    }

    @OnClick(R.id.clear_msg_record_tv)
    public void clearRecord() {
        if (listener != null) {
            listener.onClearRecord();
        }
        dismiss();
    }

    public void setListener(MessageOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Writes straight into tvAddTop, so the views must be bound before this is called.
     */
    public void setAddTopText(String topText) {
        tvAddTop.setText(topText);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_message_operate;
    }

    public interface MessageOperateListener {
        void onAddToTop();

        void onClearRecord();
    }
}
