/*
 * Login screen that plays a looping background video and offers WeChat login, phone login in
 * LoginByPhoneActivity, and the registration protocol page. WeChat login runs in steps.
 * loginByWechat starts authorization through UMShareAPI. authListener.onComplete passes the result
 * to handleThirdLogin, which posts openid and accessToken to "Login/third". On code "0",
 * saveUserInfo stores the user and calls fetchInitConfig, which posts to "Init/getConfig". On code
 * "0" it marks hasLogin, saves the config, opens LocateActivity or MainActivity by the stored
 * userType and finishes. loginType is shared across these steps and is sent as "type". A delivered
 * LoginSuccessEvent also finishes this screen.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.bean.InitConfigBean;
import com.talrotro.cn.bean.UserInfoBean;
import com.talrotro.cn.bean.event.LoginSuccessEvent;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.utils.UserInfoManager;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.InitConfigSaver;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.view.FullScreenVideoView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    @BindView(R.id.video_view)
    FullScreenVideoView videoView;
    /**
     * Created in initData. The response callbacks use it, so no login request may run before
     * initData.
     */
    private Gson gson;
    /**
     * "0" means WeChat and "1" means QQ. It is preset by the click handler and reset from the
     * platform in onComplete.
     */
    private String loginType;

    @Override
    public int initContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        gson = new Gson();
        // The listeners are attached before the path is set, so onPrepared is in place when the
        // video becomes ready.
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setVideoPath("android.resource://" + getPackageName() + "/2131623937");
    }

    @OnClick(R.id.login_by_wechat_tv)
    public void loginByWechat() {
        loginType = "0";
        // Authorization and user-info results arrive through authListener. That field is
        // initialized when the activity is constructed, so it already exists by the time any click
        // can happen.
        UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * UM第三方授权回调
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            // Platforms other than QQ and WEIXIN leave loginType at its previous value.
            if (SHARE_MEDIA.QQ.equals(platform)) {
                loginType = "1";
            } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                loginType = "0";
            }

            handleThirdLogin(map);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable t) {
            hideLoadingDialog();
            // The failure text is the resource string followed by the throwable's message.
            ToastUtils.showToast(getApplicationContext(), getString(R.string.login_fail_reamark) + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            hideLoadingDialog();
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.login_cancel));
        }
    };

    private void handleThirdLogin(Map<String, String> map) {
        showLoadingDialog();

        // Both values come from the map passed to onComplete. A missing key puts null into the
        // request.
        String openId = map.get("openid");
        String accessToken = map.get("accessToken");

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", loginType); // 0微信 1QQ
        params.put("openId", openId);
        params.put("accessToken", accessToken);
        ApiManager.getInstance().post(new ResponseCallback() {

            @Override
            public void onError(Object error) {
                hideLoadingDialog();
                ToastUtils.showToast(getApplicationContext(), "登录失败，请重试！");
            }

            @Override
            public void onSuccess(Object response) {
                Type resultType = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> result = gson.fromJson(response.toString(), resultType);

                String code = result.getCode();
                // Any other code hides the dialog and shows the server's message. Success leaves
                // the dialog for the config step.
                if ("0".equals(code)) {
                    UserInfoBean userInfo = result.getData();

                    saveUserInfo(userInfo);
                } else {
                    hideLoadingDialog();
                    ToastUtils.showToast(getApplicationContext(), result.getMsg());
                }
            }
        }, params, "Login/third");
    }

    private void saveUserInfo(UserInfoBean userInfo) {
        UserInfoManager.getInstance().saveUserInfo(userInfo);
        fetchInitConfig();
    }

    private void fetchInitConfig() {
        // The dialog is hidden before the config request is sent. It is therefore not shown while
        // that request runs.
        hideLoadingDialog();

        HashMap<String, Object> map = new HashMap<>();
        ApiManager.getInstance().post(new ResponseCallback() {

            @Override
            public void onError(Object error) {
                // On failure only a toast appears. hasLogin is not set and the user stays on this
                // screen.
                ToastUtils.showToast(getApplicationContext(), "登录失败，请稍后再试！");
            }

            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();

                Type resultType = new TypeToken<BaseBean<InitConfigBean>>() {
                }.getType();
                BaseBean<InitConfigBean> result = gson.fromJson(response.toString(), resultType);
                String code = result.getCode();
                if ("0".equals(code)) {

                    // hasLogin is set before the config is saved and before navigating.
                    SpUtils.getInstance().putBoolean("hasLogin", true);

                    InitConfigSaver.getInstance().saveInitConfig(result.getData());
                    // A missing userType defaults to "1", which leads to LocateActivity. Any other
                    // value goes straight to MainActivity.
                    String userType = SpUtils.getInstance().getString("userType", "1");
                    if ("1".equals(userType)) {
                        // 进入定位页
                        Intent intent = new Intent(LoginActivity.this, LocateActivity.class);
                        startActivity(intent);
                    } else {
                        // 直接进入首页
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    ToastUtils.showToast(getApplicationContext(), result.getMsg());
                }
            }
        }, map, "Init/getConfig");
    }

    @OnClick(R.id.login_by_phone_tv)
    public void loginByPhone() {
        Intent intent = new Intent(LoginActivity.this, LoginByPhoneActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.register_protocal_tv)
    public void openUserProtocal() {
        // A missing preference passes an empty string as paramsUrl.
        String paramsUrl = PreferenceHelper.getInstance().getString("registerProtocal", "");
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("paramsUrl", paramsUrl);
        startActivity(intent);
    }

    /**
     * Nothing is needed here because onPrepared sets the player to loop.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The callback may arrive after the bound view was cleared, so it is skipped then.
        if (null != videoView) {
            videoView.requestFocus();
            videoView.setOnCompletionListener(LoginActivity.this);
            // Looping makes the player restart by itself at the end, and seekTo(0) starts playback
            // from the beginning.
            mp.setLooping(true);
            videoView.seekTo(0);
            videoView.start();
        }
    }

    @Subscribe
    public void receiveLoginSuccessEvent(LoginSuccessEvent event) {
        finish();
    }
}
