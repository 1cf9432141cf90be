/*
 * Lets the user enter or change a WeChat ID and posts it to UserInfo/updateInfo. getBundleData
 * reads the current ID from the intent, and initView puts it in the field. Both the confirm button
 * and the back path compare the trimmed text with that value: unchanged text just closes the
 * screen, and new text is sent. A response with code "0" returns the new ID with RESULT_OK and
 * finishes. Leaving with unsent edits opens a confirm dialog whose OK button reruns the same
 * submit path.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.dialog.ConfirmDialog;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.view.ClearEditText;

import java.util.HashMap;

public class WechatEditActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.right_tv)
    TextView tvRight;
    @BindView(R.id.edit_tex)
    ClearEditText edtWechat;

    /**
     * Comes from the isUpdate extra and defaults to false; when true, the request also carries
     * isPerfection=1.
     */
    private boolean updateMode;
    /**
     * The value typed text is compared against in commidt and back. It starts as the wechat extra,
     * which may be null, and then any non-empty text counts as changed.
     */
    private String savedWechat;
    private String originalWechat;
    /**
     * Built on first use in showSaveDialog and reused afterwards, so its two listeners are
     * attached only once.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        updateMode = getIntent().getBooleanExtra("isUpdate", false);
        savedWechat = originalWechat = getIntent().getStringExtra("wechat");
    }

    @Override
    public int initContentView() {
        return R.layout.activity_wechat_edit;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(R.string.str_wechat);
        titleBar.setBackgroundResource(R.color.color_FC2D51);

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.str_confirm);
        // A null or empty extra leaves the field blank.
        if (!TextUtils.isEmpty(originalWechat)) {
            edtWechat.setText(originalWechat);
        }
    }

    @OnClick(R.id.right_tv)
    public void commidt() {
        // Trimming comes before both checks. Example: with "abc" saved, typing " abc " trims to
        // "abc", matches, and finishes without a request.
        String wechat = edtWechat.getText().toString().trim();
        if (TextUtils.isEmpty(wechat)) {
            ToastUtils.showToast(getApplicationContext(), "请输入微信号");
            return;
        }
        if (wechat.equals(savedWechat)) {
            finish();
            return;
        }
        updateWechat(wechat);
    }

    private void updateWechat(final String wechat) {
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("wxnumber", wechat);
        if (updateMode) {
            params.put("isPerfection", "1");
        }
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                hideLoadingDialog();
                // Only code "0" counts as success. The new ID goes back under the wechat extra for
                // the caller; any other code shows the server's msg and keeps the screen open for
                // another try.
                BaseBean baseBean = new Gson().fromJson(obj.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.showToast(getApplicationContext(), "保存成功，等待审核");
                    Intent intent = new Intent();
                    intent.putExtra("wechat", wechat);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                // The loading dialog is hidden on both outcomes, so it does not stay up after a
                // failure.
                hideLoadingDialog();
                ToastUtils.showToast(getApplicationContext(), "保存失败");
            }
        }, params, "UserInfo/updateInfo");
    }

    @OnClick(R.id.back_img)
    public void back() {
        String wechat = edtWechat.getText().toString().trim();
        // Empty text also closes at once, so clearing the field and leaving sends nothing and asks
        // nothing.
        if (TextUtils.isEmpty(wechat) || wechat.equals(savedWechat)) {
            finish();
            return;
        }
        showSaveDialog();
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rules as the title bar back button.
        back();
    }

    private void showSaveDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, "是否保存微信号？", true);
            confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
            confirmDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    commidt();
                }
            });
        }
        confirmDialog.show();
    }
}
