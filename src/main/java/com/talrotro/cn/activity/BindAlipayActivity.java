/*
 * Lets the user enter a real name and an account and submit both to the server. When both values
 * arrive in the intent, the screen opens in edit mode with the fields filled in. On success it
 * returns the trimmed values to the caller with RESULT_OK and closes.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;

import java.util.HashMap;

public class BindAlipayActivity extends BaseActivity {

    private String realName;
    private String aliAccount;
    private String userType;

    @BindView(R.id.alipay_account_edt)
    EditText edtAliAccount;
    @BindView(R.id.name_edt)
    EditText edtName;
    @BindView(R.id.bind_btn)
    Button   btnBind;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.title_tv)
    TextView tvTitle;

    @Override
    protected void getBundleData() {
        super.getBundleData();

        realName = getIntent().getStringExtra("realName");
        aliAccount = getIntent().getStringExtra("aliAccount");
        // userType defaults to "1" when nothing is stored, and that value selects the alternate
        // colors below.
        userType = SpUtils.getInstance().getString("userType", "1");
    }

    @Override
    public void initView() {
        super.initView();


        // Edit mode needs both extras to be non-empty. If either is missing, the bind texts are
        // shown and the fields stay empty.
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(aliAccount)) {
            tvTitle.setText("修改支付宝");
            edtName.setText(realName);
            edtAliAccount.setText(aliAccount);
            btnBind.setText("修改");
        } else {
            tvTitle.setText("绑定支付宝");
            btnBind.setText("绑定");
        }

        if ("1".equals(userType)) {
            titleBar.setBackgroundResource(R.color.color_feac00);
            btnBind.setBackgroundResource(R.drawable.solid_feac00_corner_6_bg);

            // setCompoundDrawables uses the drawable's existing bounds, so the bounds are set to
            // its minimum size first.
            Drawable img = getResources().getDrawable( R.mipmap.bind_my_user );
            img.setBounds( 0, 0, img.getMinimumWidth(),img.getMinimumHeight() );
            edtName.setCompoundDrawables(img, null, null, null);
        }
    }

    @OnClick(R.id.bind_btn)
    public void bind() {
        // Values are trimmed, so input made only of whitespace counts as empty. The name is
        // checked before the account.
        realName = edtName.getText().toString().trim();
        aliAccount = edtAliAccount.getText().toString().trim();

        if (TextUtils.isEmpty(realName)) {
            ToastUtils.show(getApplicationContext(), "请输入您的真实姓名");
        } else if (TextUtils.isEmpty(aliAccount)) {
            ToastUtils.show(getApplicationContext(), "请输入您的支付宝账号");
        } else submitBinding();
    }

    private void submitBinding() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("payRealname", realName);
        params.put("payAccount", aliAccount);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean baseBean = new Gson().fromJson(o.toString(), BaseBean.class);
                // Code "0" means success. Any other code shows the server's message and keeps the
                // screen open.
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(getApplicationContext(), "绑定成功");
                    Intent intent = new Intent();
                    intent.putExtra("realName", realName);
                    intent.putExtra("aliAccount", aliAccount);
                    setResult(RESULT_OK, intent);
                    finish();
                } else ToastUtils.show(getApplicationContext(), baseBean.getMsg());
            }

            @Override
            public void onError(Object o) {
                ToastUtils.show(getApplicationContext(), "绑定失败");
            }
        }, params, "UserInfo/bindAccount");
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_bind_alipay;
    }
}
