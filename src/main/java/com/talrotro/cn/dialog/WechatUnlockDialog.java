/*
 * Bottom-anchored dialog for paying to reveal another user's WeChat number. It is opened through
 * showUnlockPrompt or showRequestPrompt, which set the title and both buttons. Choosing to view
 * opens a MessageDialog confirmation, whose right button posts to Recharge/bayWx. On a success
 * code the returned number is stored, the dialog switches to showUnlockedWechat, and its copy
 * button puts the number on the clipboard. setUnlockParams must be called first, because its
 * values are sent as the request parameters and used in the confirmation text.
 */
package com.talrotro.cn.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseDialog;
import com.talrotro.cn.bean.WechatBuyBean;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * ClassName: WechatUnlockDialog
 * Description: 花钱解锁对方微信对话框
 */

public class WechatUnlockDialog extends BaseDialog {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.wechat_num_tv)
    TextView tvWechatNum;
    @BindView(R.id.left_tv)
    TextView tvLeft;
    @BindView(R.id.right_tv)
    TextView tvRight;

    /**
     * Set only after a successful purchase reply, and read by callers through isUnlocked.
     */
    private boolean unlocked;
    private String visitorUid;
    private String roomId;
    private BaseActivity activity;
    private String visitorName;
    /**
     * Built on first use, so its message keeps the visitorName from that moment. Only the
     * right-click listener is set again on later calls.
     */
    private MessageDialog confirmDialog;
    private String wechatNum;

    public WechatUnlockDialog(BaseActivity context) {
        super(context);
        activity = context;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_unlock_wechat;
    }

    public void setUnlockParams(String visitorUid, String roomId, String visitorName) {
        this.visitorUid = visitorUid;
        this.roomId = roomId;
        this.visitorName = visitorName;
    }

    @Override
    public void setWindow() {
        super.setWindow();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
    }

    public void showUnlockPrompt() {
        tvTitle.setText("解锁对方微信");
        tvLeft.setText("取消");
        // The listeners are replaced each time a prompt is shown, so one instance can switch
        // between the prompt modes.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvRight.setText("查看");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyConfirm();
            }
        });
        show();
    }

    public void showRequestPrompt() {
        tvTitle.setText("该美女请求您查看她微信");
        tvLeft.setText("残忍拒绝");
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Declining still sends the request, with type refuse added. A success reply in
                // that case only hides the loading dialog.
                sendBuyRequest(true);
            }
        });
        tvRight.setText("马上查看");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyConfirm();
            }
        });
        show();
    }

    private void showBuyConfirm() {
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(activity, activity.getString(R.string.buy_wechat_tips, visitorName), true);
            confirmDialog.setLeftText("放弃");
            confirmDialog.setRightText("查看");
        }
        confirmDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                sendBuyRequest(false);
            }
        });
        confirmDialog.show();
    }

    public void showUnlockedWechat() {
        tvTitle.setText("已成功解锁美女微信");
        tvWechatNum.setText(wechatNum);
        tvWechatNum.setInputType(InputType.TYPE_CLASS_TEXT);
        // The left button is hidden, so only copy remains, and it also closes the dialog.
        tvLeft.setVisibility(View.GONE);
        tvRight.setText("复制");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyWechatNum();
                dismiss();
            }
        });
        show();
    }

    private void sendBuyRequest(final boolean refuse) {
        // The loading dialog is hidden again in both onError and onSuccess.
        activity.showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("visitorUid", visitorUid);
        params.put("roomId", roomId);
        // type is present only for a refusal. A purchase sends just visitorUid and roomId.
        if (refuse) {
            params.put("type", "refuse");
        }
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object response) {
                activity.hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object response) {
                activity.hideLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<WechatBuyBean>>() {
                }.getType();
                // The response is cast to String and parsed as BaseBean<WechatBuyBean>. The
                // TypeToken keeps the generic argument that Gson needs.
                BaseBean<WechatBuyBean> baseBean = gson.fromJson((String) response, type);
                // Code "0" is treated as success. For any other code, the server's msg is shown as
                // a toast.
                if ("0".equals(baseBean.getCode())) {
                    if (!refuse) {
                        wechatNum = baseBean.getData().getWxnumber();
                        unlocked = true;
                        // Switches this same dialog to the unlocked layout and shows it.
                        showUnlockedWechat();
                    }
                } else {
                    ToastUtils.show(activity.getApplicationContext(), baseBean.getMsg());
                }
            }
        }, params, "Recharge/bayWx");
    }

    private void copyWechatNum() {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // Only wechatNum is copied. The label is just the clip's description.
        ClipData clip = ClipData.newPlainText("Label", wechatNum);
        cmb.setPrimaryClip(clip);
        ToastUtils.show(activity.getApplicationContext(), R.string.wechat_copy_success_toast);
    }

    public boolean isUnlocked() {
        return unlocked;
    }

}
