/*
 * Shows the authentication status from a status string passed in the starting intent, and from
 * status objects later delivered to anchorStatusChanged. A socket connection stays open from
 * onCreate to onDestroy. Statuses "0" and "3" show a failure text and a confirm button. On "0" the
 * button reopens the profile editor for resubmission; on "3" it returns to login. A delivered "2"
 * marks the user logged in and opens the main screen.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.bean.AnchorStatusBean;
import com.talrotro.cn.socket.SocketManager;
import com.talrotro.cn.utils.SpUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 认证状态
 */
public class AuthStatusActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.auth_status_img)
    ImageView imgAuthStatus;
    @BindView(R.id.auth_status_tv)
    TextView tvAuthStatus;
    @BindView(R.id.auth_desc_tv)
    TextView tvAuthDesc;
    @BindView(R.id.confirm_tv)
    Button btnConfirm;
    /**
     * Both values are read from intent extras. authStatus is overwritten by each delivered status,
     * so confirm acts on the latest value.
     */
    private String authRemark;
    private String authStatus;

    @Override
    public int initContentView() {
        return R.layout.activity_auth_status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The socket opens here and closes in onDestroy, so its lifetime matches this screen's.
        SocketManager.getInstance().connect(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SocketManager.getInstance().disconnect();
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        authStatus = getIntent().getStringExtra("authStatus");
        authRemark = getIntent().getStringExtra("authRemark");
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("认证");
        imgBack.setVisibility(View.GONE);
        // The reason line appears only for a non-empty remark, formatted into the auth_fail_reason
        // string.
        if (!TextUtils.isEmpty(authRemark)) {
            tvAuthDesc.setVisibility(View.VISIBLE);
            tvAuthDesc.setText(getString(R.string.auth_fail_reason, authRemark));
        }
        // For "1" the layout is left as inflated; a null or unknown status also falls through with
        // no change.
        if ("1".equals(authStatus)) {

        } else if ("0".equals(authStatus)) { // 未通过
            tvAuthStatus.setText("认证失败");
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText("重新提交审核");
        } else if ("3".equals(authStatus)) {
            tvAuthStatus.setText("认证失败");
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText("确定");
        }
    }

    @OnClick(R.id.confirm_tv)
    public void confirm() {
        if ("0".equals(authStatus)) {
            // Stores "2" as userType before opening the editor with isUpdate set to true.
            SpUtils.getInstance().putString("userType", "2");
            Intent intent = new Intent(this, EditPersonalInfoActivity.class);
            intent.putExtra("isUpdate", true);
            startActivity(intent);
            finish();
        } else if ("3".equals(authStatus)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Subscribe
    public void anchorStatusChanged(AnchorStatusBean anchorStatusBean) {
        // Stores the delivered status first, so a later confirm click follows it.
        authStatus = anchorStatusBean.getAuthStatus();
        if ("2".equals(authStatus)) {
            startActivity(new Intent(this, MainActivity.class));
            // hasLogin is saved as true before this screen finishes.
            SpUtils.getInstance().putBoolean("hasLogin", true);
            finish();
        } else if("0".equals(authStatus)) {
            tvAuthStatus.setText("认证失败");
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText("重新提交审核");
        } else if ("3".equals(authStatus)) {
            tvAuthStatus.setText("认证失败");
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText("确定");
        }
    }
}
