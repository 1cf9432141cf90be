/*
 * Settings screen: on start it shows the stored phone number, turns the title bar red when the
 * stored user type is "2" and shows the current cache size, and its rows open other screens or act
 * in place. Logout posts to the server, and only a "0" result code wipes the stored preferences
 * and restarts at the login screen in a fresh task. The cache row asks for confirmation through
 * one reused dialog before clearing. Views and click handlers are wired by
 * SetActivity_ViewBinding, so each annotated id must exist in the layout returned by
 * initContentView.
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
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.dialog.ConfirmDialog;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SetActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.bind_phone_tv)
    TextView tvBindPhone;
    @BindView(R.id.blacklist_tv)
    TextView tvBlackList;
    @BindView(R.id.about_us_tv)
    TextView tvAboutUs;
    @BindView(R.id.login_out_tv)
    TextView tvLoginOut;
    @BindView(R.id.cache_tv)
    TextView tvCache;
    /**
     * Phone number read from preferences in initView, with an empty-string default; it is shown on
     * the bind row and passed on to BindPhoneActivity.
     */
    private String mobile;
    /**
     * Read with default "1"; only "2" changes the title bar colour.
     */
    private String userType;
    /**
     * Created on the first tap of the cache row and reused afterwards, so its OK listener is
     * attached only once.
     */
    private ConfirmDialog cacheDialog;

    @Override
    public void initView() {
        super.initView();
        userType = SpUtils.getInstance().getString("userType", "1");
        mobile = SpUtils.getInstance().getString("mobile", "");
        // With no stored number the label keeps the text from the layout.
        if (!TextUtils.isEmpty(mobile)) {
            tvBindPhone.setText(mobile);
        }
        if ("2".equals(userType)) {
            titleBar.setBackgroundResource(R.color.color_FC2D51);
        }
        tvTitle.setText(R.string.str_set);

        // If measuring the cache throws, the stack trace is printed and the label keeps its layout
        // text; the screen still opens.
        try {
            String cacheSize = DeviceUtils.getCacheSize(this);
            tvCache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.bind_phone_tv})
    public void bindPhone() {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("mobile",mobile);
        startActivity(intent);
    }

    @OnClick(R.id.blacklist_tv)
    public void startBlackListActivity() {
        startActivity(new Intent(this, BlackListActivity.class));
    }

    @OnClick(R.id.beauty_set_tv)
    public void startBeautySetActivity() {
        startActivity(new Intent(this, BeautySetActivity.class));
    }

    @OnClick(R.id.about_us_tv)
    public void startAboutUsActivity() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    @OnClick(R.id.login_out_tv)
    public void loginOut() {
        showLoadingDialog();
        // The logout request sends an empty parameter map; the endpoint is the last argument of
        // post.
        HashMap<String, Object> param = new HashMap<>();
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object error) {
                hideLoadingDialog();
                ToastUtils.showToast(getApplicationContext(), "退出登录失败，请重试！");
            }

            @Override
            public void onSuccess(Object res) {
                hideLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean bean = gson.fromJson(res.toString(), type);
                // Only code "0" counts as success; any other code shows the server's message and
                // leaves the local session data in place.
                if ("0".equals(bean.getCode())) {
                    // Stored preferences, including the mobile and userType values read in
                    // initView, are wiped before the login screen starts.
                    SpUtils.getInstance().clear(SetActivity.this);
                    MobclickAgent.onProfileSignOff();
                    Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK finishes every activity in the current task, this
                    // one included, so Back from the login screen cannot return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getApplicationContext(), bean.getMsg());
                }
            }
        }, param, "login/logout");
    }

    @OnClick({R.id.cache_tv})
    public void showClearCacheDialog() {
        if (cacheDialog == null) {
            cacheDialog = new ConfirmDialog(this, "清除本地缓存？", true);
            cacheDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearCache();
                    cacheDialog.dismiss();
                }
            });
        }
        cacheDialog.show();
    }

    private void clearCache() {
        // The label is set to "0k" directly rather than measured again after clearing.
        tvCache.setText("0k");
        DeviceUtils.clearCache(this);
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_set;
    }

}
