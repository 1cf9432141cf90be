/*
 * Lets the user edit their nickname and posts it to the server when it has changed. The activity
 * reads the starting name from the intent, keeps nickName in step with the field through a text
 * watcher, and compares it with the starting name. That comparison decides whether back shows a
 * save prompt and whether confirm sends a request. A successful save returns the new name to the
 * caller as an activity result.
 */
package com.talrotro.cn.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;

import java.util.HashMap;

public class NicknameModifyActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.right_tv)
    TextView tvRight;
    @BindView(R.id.edit_tex)
    EditText editText;
    @BindView(R.id.inpu_size_tv)
    TextView tvInputSize;

    /**
     * Current nickname: the intent extra at first, then the trimmed field text after every edit,
     * so it can be null only until the field is first filled.
     */
    private String nickName;
    private boolean isUpdate;   //标记是否是更新个人信息
    private String userType;
    private boolean isAnchor;
    /**
     * Starting nickname, kept to detect edits; "changed" means not equal to this value.
     */
    private String originalNickName;

    private ConfirmDialog saveDialog;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        // When true, the save request also carries isPerfection "1".
        isUpdate = getIntent().getBooleanExtra("isUpdate",false);
        userType = SpUtils.getInstance().getString("userType","1");
        // Only a stored userType of "2" picks the red title bar; any other value, including the
        // default "1", gives the yellow one.
        isAnchor = "2".equals(userType);
        nickName = getIntent().getStringExtra("nickName");
        originalNickName = nickName;
    }

    @Override
    public void initView() {
        super.initView();
        if (isAnchor){
            titleBar.setBackgroundResource(R.color.color_FC2D51);
        }else {
            titleBar.setBackgroundResource(R.color.color_feac00);
        }
        tvTitle.setText("昵称");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.str_confirm);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before it is stored and counted, so "  ab " is saved as "ab"
                // and the counter shows "2/8".
                nickName = s.toString().trim();
                int size = nickName.length();
                // The "/8" is display text only; this watcher does not cut input longer than eight
                // characters.
                tvInputSize.setText(size + "/8");
            }
        });
        // setText fires afterTextChanged, which sets nickName and the counter. If the extra is
        // null or empty, the counter keeps its layout text until the user types.
        if (!TextUtils.isEmpty(nickName)){
            editText.setText(nickName);
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_modify_nickname;
    }

    @OnClick(R.id.back_img)
    public void back(){
        // Only a non-empty name that differs from the original triggers the prompt; an emptied
        // field or an unchanged name closes the screen straight away.
        if (!TextUtils.isEmpty(nickName) && !nickName.equals(originalNickName)){
            showSaveDialog();
        }else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key goes through the same save check as the back
        // icon.
        back();
    }

    private void showSaveDialog() {
        // The dialog is built once on first use and reused later, so its listeners are attached
        // only once.
        if (saveDialog == null){
            saveDialog = new ConfirmDialog(this,"是否保存昵称？",true);
            saveDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                    finish();
                }
            });
            saveDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                    // OK goes through confirm(), which repeats the empty and unchanged checks
                    // before saving.
                    confirm();
                }
            });
        }
        saveDialog.show();
    }

    @OnClick(R.id.right_tv)
    public void confirm(){
        // nickName is trimmed, so a field that holds only spaces counts as empty here.
        if (TextUtils.isEmpty(nickName)){
            ToastUtils.showToast(getApplicationContext(),"请输入昵称");
        }else {
            // An unchanged name finishes without a request and without setting a result.
            if (nickName.equals(originalNickName)){
                finish();
            }else {
                saveNickname();
            }

        }
    }

    private void saveNickname() {
        // The loading dialog is hidden in both callbacks, on success and on error.
        showLoadingDialog();
        HashMap<String,Object> params = new HashMap<>();
        params.put("nickname",nickName);
        if (isUpdate){
            params.put("isPerfection","1");
        }
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoadingDialog();
                // The response is read through its string form as a BaseBean; only code "0" counts
                // as success, and any other code shows the server's message.
                BaseBean baseBean = new Gson().fromJson(object.toString(),BaseBean.class);
                String code = baseBean.getCode();
                if ("0".equals(code)){
                    ToastUtils.showToast(getApplicationContext(),"保存成功，等待审核");
                    Intent intent = new Intent();
                    intent.putExtra("nickName",nickName);
                    // The caller receives RESULT_OK with the saved name under "nickName".
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }else {
                    ToastUtils.showToast(getApplicationContext(),baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object object) {
                hideLoadingDialog();
                // On failure the screen stays open, so the user can retry.
                ToastUtils.showToast(getApplicationContext(),"保存失败");
            }
        },params,"UserInfo/updateInfo");
    }
}
