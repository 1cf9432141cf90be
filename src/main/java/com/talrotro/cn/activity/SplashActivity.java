/*
 * Shows the splash screen and decides where the app goes next. initData reads the saved login
 * state and arms navigateRunnable on a 4-second timer, while initInstallChannel stores an install
 * channel in SpUtils and then calls requestConfig. configCallback either routes straight to an
 * auth-status or main screen, or re-arms navigateRunnable with a shorter delay. The shared handler
 * and the isNavigated flag let only one of these paths end the splash, whichever fires first.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.bean.BindDataBean;
import com.talrotro.cn.bean.InitConfigBean;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.InitConfigSaver;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 欢迎页面 <br>
 */
public class SplashActivity extends BaseActivity {
    /**
     * Runs every delayed navigation on the main thread; removeCallbacksAndMessages(null) on it
     * cancels all pending timers at once.
     */
    private Handler handler = new Handler();
    /**
     * Set once navigateRunnable has run, so later timer ticks or a late config reply do nothing.
     */
    private boolean isNavigated;
    private String userId;
    private String userType;
    private boolean hasLogin;
    /**
     * 延时跳转到登录页或主页面
     */
    private Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            if (isNavigated) {
                return;
            }
            // Cancels timers still queued, such as the 4-second fallback when the error path's
            // 2-second timer runs first.
            handler.removeCallbacksAndMessages(null);
            configCallback = null;

            isNavigated = true;
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(userId) && hasLogin) {
                if ("2".equals(userType)) {
                    intent.setClass(SplashActivity.this, MainActivity.class);
                } else {
                    intent.setClass(SplashActivity.this, LocateActivity.class);
                }
            } else {
                intent.setClass(SplashActivity.this, LoginActivity.class);
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When opened from the launcher on top of an existing task, the activity finishes at once
        // and skips the setup below.
        if (isRelaunchFromLauncher()) {
            return;
        }
        hideSystemUi();
        PreferenceHelper.getInstance().putBoolean("isInitConfig", true);
        SpUtils.getInstance().putBoolean("isNewUser", false);
    }

    /**
     * Hides the navigation bar through the window's layout params; SYSTEM_UI_FLAG_IMMERSIVE keeps
     * it hidden while the user interacts with the screen.
     */
    private void hideSystemUi() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        // Same relaunch check as onCreate, so a finishing instance never starts the timer or the
        // install lookup.
        if (isRelaunchFromLauncher()) {
            return;
        }
        userId = SpUtils.getInstance().getString("userId", "");
        // userType defaults to "2" here, which sends a logged-in user with no saved type to
        // MainActivity.
        userType = SpUtils.getInstance().getString("userType", "2");
        hasLogin = SpUtils.getInstance().getBoolean("hasLogin", false);
        // Fallback that navigates after 4 seconds even if the install callback or the config
        // request never answers.
        handler.postDelayed(navigateRunnable, 4000);
        initInstallChannel();
    }


    private void initInstallChannel() {
        // Resets the channel first so a value from an earlier launch is not kept when the install
        // data has none.
        SpUtils.getInstance().putString("app_channel", "");
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData data) {
                try {
                    Gson gson = new Gson();
                    String bindDataString = data.getData();
                    String channel = data.getChannel();
                    // The channel inside the bound JSON data wins over the plain channel; if both
                    // are empty the blank value set above stays.
                    if (!TextUtils.isEmpty(bindDataString)) {
                        BindDataBean bindData = gson.fromJson(bindDataString, BindDataBean.class);
                        SpUtils.getInstance().putString("app_channel", bindData.getChannel());
                    } else if (!TextUtils.isEmpty(channel)) {
                        SpUtils.getInstance().putString("app_channel", channel);
                    }
                    // Config is requested only after the channel is stored; if parsing throws, no
                    // request is made and the 4-second timer decides the route.
                    requestConfig();
                } catch (Exception e) {
                    SpUtils.getInstance().putString("app_channel", "");
                }
            }
        });
    }

    private boolean isRelaunchFromLauncher() {
        // Counts as a relaunch only when the activity is not its task's root and was started with
        // ACTION_MAIN plus CATEGORY_LAUNCHER.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    private void requestConfig() {
        HashMap<String, Object> map = new HashMap<>();
        ApiManager.getInstance().post(configCallback, map, "Init/getConfig");
    }

    /**
     * Handles the Init/getConfig reply: onError leaves navigation to a 2-second timer, while
     * onSuccess cancels the timers and may route on its own.
     */
    private ResponseCallback configCallback = new ResponseCallback() {
        @Override
        public void onError(Object error) {
            handler.postDelayed(navigateRunnable, 2000);
        }

        @Override
        public void onSuccess(Object response) {
            if (isNavigated) {
                return;
            }
            // Cancels the 4-second fallback, so from here each branch must start an activity or
            // post navigateRunnable itself.
            handler.removeCallbacksAndMessages(null);
            Gson gson = new Gson();
            Type type = new TypeToken<BaseBean<InitConfigBean>>() {
            }.getType();
            BaseBean<InitConfigBean> baseBean = gson.fromJson(response.toString(), type);
            // Code "1" shows the server message and navigates right away by saved login state
            // rather than by auth status.
            if ("1".equals(baseBean.getCode())) {
                ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                handler.post(navigateRunnable);
            } else {
                InitConfigBean configBean = baseBean.getData();
                if (configBean != null) {
                    InitConfigSaver.getInstance().saveInitConfig(configBean);
                }
                String authStatus = configBean != null ? configBean.getAuthStatus() : null;
                String authRemark = configBean != null ? configBean.getAuthRemark() : null;
                // authStatus "0", "1" or "3" opens AuthStatusActivity with the status and remark;
                // "2" opens MainActivity; anything else, including a null config, falls back to
                // navigateRunnable after 1.5 seconds.
                if ("0".equals(authStatus) || "1".equals(authStatus)
                        || "3".equals(authStatus)) {
                    Intent intent = new Intent(SplashActivity.this,
                            AuthStatusActivity.class);
                    intent.putExtra("authStatus", authStatus);
                    intent.putExtra("authRemark", authRemark);
                    startActivity(intent);
                    finish();
                } else if ("2".equals(authStatus)) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    handler.postDelayed(navigateRunnable, 1500);
                }

            }

        }


    };

    @Override
    protected void onDestroy() {
        // Drops pending navigation so no activity is started after the splash is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_splash;
    }

}
