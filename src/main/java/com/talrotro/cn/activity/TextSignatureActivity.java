/*
 * Edits a text signature, with a live character counter and a confirm action in the title bar.
 * getBundleData reads the starting text and update mode, and initView fills the editor. Every edit
 * updates currentText, which confirm, back and the exit dialog compare with originalText. A
 * changed, non-empty text is posted to UserInfo/updateInfo, and on success the new text is
 * returned to the caller with RESULT_OK.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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

import java.util.HashMap;

public class TextSignatureActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.right_tv)
    TextView tvRight;
    @BindView(R.id.edit_tex)
    EditText editText;
    @BindView(R.id.inpu_size_tv)
    TextView tvInputSize;
    private ConfirmDialog confirmDialog;
    /**
     * Text the screen opened with. Comparing against it decides whether a submit or an exit prompt
     * is needed.
     */
    private String originalText;
    /**
     * Latest editor contents, kept in sync by the TextWatcher.
     */
    private String currentText;
    /**
     * When true, the submit request also carries isPerfection "1".
     */
    private boolean updateMode;

    @Override
    public int initContentView() {
        return R.layout.activity_text_signature;
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        updateMode = getIntent().getBooleanExtra("isUpdate", false);
        originalText = getIntent().getStringExtra("textSignature");
        // Starts equal to the original, so leaving without edits needs no prompt.
        currentText = originalText;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("个性签名");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.str_confirm);
        // 输入
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 20. For example, typing "hello"
                // shows 5/20.
                currentText = s.toString();
                int len = currentText.length();
                tvInputSize.setText(len + "/20");
            }
        });

        // The watcher is added before setText, so filling the editor also runs afterTextChanged
        // and the counter shows the starting length.
        if (!TextUtils.isEmpty(currentText)) {
            editText.setText(currentText);
        }
    }

    /**
     * Tries three cases in order: empty text only shows a toast, unchanged text closes the screen
     * without a request, and anything else is submitted. For example, opening with "hi" and
     * confirming "hi" just finishes. A null original with the text "a" is treated as a change and
     * submitted.
     */
    @OnClick(R.id.right_tv)
    public void confirm() {
        if (TextUtils.isEmpty(currentText)) {
            ToastUtils.show(getApplicationContext(), "请输入签名");
        } else if (currentText.equals(originalText)) {
            finish();
        } else {
            submitSignature();
        }
    }

    /**
     * The loading dialog is hidden in both callbacks before anything else runs. On code "0" the
     * new text goes back in the textSignature extra. Otherwise the server's message is shown and
     * the screen stays open.
     */
    private void submitSignature() {
        showLoadingDialog();

        HashMap<String, Object> params = new HashMap<>();
        params.put("signature", currentText);
        if (updateMode) {
            params.put("isPerfection", "1");
        }

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object responseObj) {
                hideLoadingDialog();
                ToastUtils.show(getApplicationContext(), "提交失败");
            }

            @Override
            public void onSuccess(Object responseObj) {
                hideLoadingDialog();
                BaseBean baseBean = new Gson().fromJson(responseObj.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(getApplicationContext(), "提交成功，等待审核");
                    Intent result = new Intent();
                    result.putExtra("textSignature", currentText);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, params, "UserInfo/updateInfo");
    }

    @OnClick(R.id.back_img)
    public void back() {
        // Empty or unchanged text closes the screen at once. Only a real, non-empty change asks
        // whether to save.
        if (TextUtils.isEmpty(currentText) || currentText.equals(originalText)) {
            finish();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back button through the same check as the back image.
        back();
    }

    /**
     * The dialog is built once and reused. Cancel discards the edit and finishes. OK goes through
     * confirm, which may submit, finish or show a toast.
     */
    private void showExitDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(TextSignatureActivity.this, "是否保存个性签名？", true);
            confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
            confirmDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    confirm();
                }
            });
        }

        confirmDialog.show();
    }
}
