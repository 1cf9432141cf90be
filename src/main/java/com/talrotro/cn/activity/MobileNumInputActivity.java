/*
 * Collects a phone number for an order and posts it to "Active/addMobile" with the order id taken
 * from the launching intent. The submit button rejects empty input, then shows a confirmation
 * dialog, and only its OK button calls submitMobile. submitMobile shows a loading dialog, posts
 * the order and number, and finishes the screen when the response code is "0". The title-bar back
 * button and the system back key both show an exit confirmation whose OK button finishes the
 * activity. The title-bar color depends on the stored userType.
 */
package com.talrotro.cn.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.dialog.ConfirmDialog;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.utils.SpUtils;

import java.util.HashMap;

public class MobileNumInputActivity extends BaseActivity
{
    @BindView(R.id.title_bar)
    RelativeLayout rlTitle;

    @BindView(R.id.title_tv)
    TextView tvTitle;

    @BindView(R.id.phone_edt)
    EditText editText;

    /**
     * Read from the "id" extra; it is sent as-is, including null when the extra is absent.
     */
    private String orderId;

    private String userType;

    /**
     * Set by commit and read later by submitMobile, so submission always sends the number from the
     * last confirmed commit.
     */
    private String mobileNum;

    private ConfirmDialog checkDialog, exitDialog;

    @Override
    protected void getBundleData()
    {
        super.getBundleData();
        orderId = getIntent().getStringExtra("id");
    }

    @Override
    public int initContentView()
    {
        return R.layout.acitivty_mobile_num_input;
    }

    @Override
    public void initView()
    {
        super.initView();
        // When nothing is stored the default is "1"; only "2" selects color_FC2D51, and any other
        // value selects color_feac00.
        userType = SpUtils.getInstance().getString("userType", "1");
        if ("2".equals(userType))
        {
            rlTitle.setBackgroundResource(R.color.color_FC2D51);
        } else
        {
            rlTitle.setBackgroundResource(R.color.color_feac00);
        }
        tvTitle.setText("中奖话费");
    }

    @OnClick(R.id.back_img)
    public void back()
    {
        showExitDialog();
    }

    private void showExitDialog()
    {
        // Both dialogs are created on first use and reused afterwards, so their texts and
        // listeners are set only once.
        if (exitDialog == null)
        {
            exitDialog = new ConfirmDialog(MobileNumInputActivity.this, "返回后，不可提交申请了哦。", true);
            exitDialog.setOkText("确定");
            exitDialog.setOkListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
            exitDialog.setCancelText(" 取消");
        }

        exitDialog.show();
    }

    private void showCheckDialog()
    {
        if (checkDialog == null)
        {
            checkDialog = new ConfirmDialog(this, "保证手机号无误， \n提交后不可修改哦。", true);
            checkDialog.setOkText("确定");
            checkDialog.setOkListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The dialog is dismissed before the request starts, so the loading dialog is
                    // not shown underneath it.
                    checkDialog.dismiss();
                    submitMobile();
                }
            });
            checkDialog.setCancelText("检查一下");
        }

        checkDialog.show();
    }

    @OnClick(R.id.commit_btn)
    public void commit()
    {
        // Trimmed, so input of only spaces counts as empty; no format check is done beyond
        // emptiness.
        mobileNum = editText.getText().toString().trim();
        if (TextUtils.isEmpty(mobileNum))
        {
            ToastUtils.showToast(getApplicationContext(), "请输入手机号码");
        } else
        {
            showCheckDialog();
        }
    }

    /**
     * Expects mobileNum to have been set by commit; orderId and mobileNum are sent under the keys
     * "order" and "mobile".
     */
    private void submitMobile()
    {
        showLoadingDialog();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("order", orderId);
        map.put("mobile", mobileNum);//手机号码
        ApiManager.getInstance().post(new ResponseCallback()
        {
            @Override
            public void onError(Object errorMsg)
            {
                hideLoadingDialog();
                ToastUtils.showToast(getApplicationContext(), "提交失败,请重试！");
            }

            @Override
            public void onSuccess(Object responseMsg)
            {
                hideLoadingDialog();
                BaseBean bean = new Gson().fromJson(responseMsg.toString(), BaseBean.class);
                // Only code "0" counts as success and closes the screen; any other code keeps the
                // screen open and shows the server's message.
                if ("0".equals(bean.getCode()))
                {
                    ToastUtils.showToast(getApplicationContext(), "提交成功，请耐心等待！");
                    finish();
                } else
                {
                    ToastUtils.showToast(getApplicationContext(), bean.getMsg());
                }
            }
        }, map, "Active/addMobile");
    }

    /**
     * Sends the system back key through the same exit confirmation as the title-bar back button,
     * instead of closing immediately.
     */
    @Override
    public void onBackPressed()
    {
        back();
    }
}
