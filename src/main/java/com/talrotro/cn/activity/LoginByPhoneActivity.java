/*
 * Phone-number login with an SMS code. getLoginVerifyCode checks the number's length, and
 * requestVerifyCode posts it to "login/code". On code "0", requestVerifyCode disables the button,
 * focuses the code field, opens the keyboard after 300 ms and starts a 60 s countdown that
 * re-enables the button. login posts the phone and code to "login/mobile". On code "0" it saves
 * the user, and fetchConfigAndEnter posts to "Init/getConfig". On code "0" that step sets
 * hasLogin, saves the config, opens LocateActivity or MainActivity by userType, posts
 * LoginSuccessEvent and finishes. The loading dialog stays up from login until the config
 * response.
 */
package com.talrotro.cn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class LoginByPhoneActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.phone_edt)
    EditText edtPhone;
    @BindView(R.id.verify_code_btn)
    Button btnVerifyCode;
    @BindView(R.id.verify_code_edt)
    EditText edtVerifyCode;
    /**
     * Reset to 60 by each startCountdown and decremented once per tick. The button text uses this
     * field, not the millisecond argument.
     */
    private int secondsLeft;
    /**
     * Built on first use and reused for later countdowns. onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Shared by the code and config callbacks; login's callback builds its own instance.
     */
    private Gson gson = new Gson();

    @Override
    public int initContentView() {
        return R.layout.activity_login_by_phone;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(R.string.login_by_phone);
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.verify_code_btn)
    public void getLoginVerifyCode() {
        String phone = edtPhone.getText().toString().trim();
        // Only the trimmed length is checked, so any 11 characters pass. For example,
        // "13800138000" is accepted and "1380013800" is rejected.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.showToast(this, "手机号码有误");
            return;
        }

        requestVerifyCode(phone);
    }

    private void requestVerifyCode(String phone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        showLoadingDialog();
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object error) {
                hideLoadingDialog();
                ToastUtils.showToast(getApplicationContext(), "获取验证码失败，请重试！");
            }

            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                // This cast requires the response to be a String. The config callback uses
                // toString() instead.
                BaseBean result = gson.fromJson((String) response, BaseBean.class);
                String code = result.getCode();
                if ("0".equals(code)) {
                    // The button stays disabled until the countdown's onFinish re-enables it.
                    btnVerifyCode.setEnabled(false);
                    // 验证码请求成功
                    focusVerifyCodeInput();
                    showKeyboardDelayed();
                    startCountdown();
                } else {
                    ToastUtils.showToast(getApplicationContext(), result.getMsg());
                }
            }
        }, params, "login/code");
    }

    private void focusVerifyCodeInput() {
        edtVerifyCode.setFocusable(true);
        edtVerifyCode.setFocusableInTouchMode(true);
        edtVerifyCode.requestFocus();
        edtVerifyCode.findFocus();
    }

    private void showKeyboardDelayed() {
        // Each call creates a new Timer. The task runs on that timer's own thread after 300 ms,
        // which gives the focus request time to settle before the keyboard is asked for.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputManager) {
                    inputManager.showSoftInput(edtVerifyCode, 0);
                }
            }
        }, 300);
    }

    private void startCountdown() {
        // The value is reset here because the timer object is reused across requests.
        secondsLeft = 60;
        if (null == countDownTimer) {
            // The total is 60 000 ms with 1000 ms ticks. The first tick takes the counter from 60
            // to 59, so the button reads "59秒".
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    secondsLeft--;
                    btnVerifyCode.setText(secondsLeft + "秒");
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the button is enabled again and shows its original
                    // label.
                    btnVerifyCode.setEnabled(true);
                    btnVerifyCode.setText("获取验证码");
                }
            };
        }
        // Calling start on the reused timer begins a fresh 60 s run.
        countDownTimer.start();
    }

    @OnClick(R.id.login_btn)
    public void login() {
        // The phone and code are sent after trimming only. The length check in getLoginVerifyCode
        // does not apply here.
        String phone = edtPhone.getText().toString().trim();
        String code = edtVerifyCode.getText().toString().trim();
        showLoadingDialog();

        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone); // 手机号码
        params.put("code", code); // 验证码
        ApiManager.getInstance().post(new ResponseCallback() {

            @Override
            public void onError(Object error) {
                hideLoadingDialog();
                ToastUtils.showToast(getApplicationContext(), "登录失败，请重试！");
            }

            @Override
            public void onSuccess(Object response) {
                // A null response only hides the dialog and shows no message.
                if (null == response) {
                    hideLoadingDialog();
                    return;
                }

                Gson gson = new Gson();
                Type resultType = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> result = gson.fromJson((String) response, resultType);
                String code = result.getCode();
                if ("0".equals(code)) {
                    UserInfoBean userInfoBean = result.getData();
                    // The loading dialog is left showing here. fetchConfigAndEnter's callbacks
                    // hide it.
                    onLoginSucceeded(userInfoBean);
                } else {
                    hideLoadingDialog();
                    ToastUtils.showToast(getApplicationContext(), result.getMsg());
                }
            }
        }, params, "login/mobile");
    }

    private void onLoginSucceeded(UserInfoBean userInfoBean) {
        // 保存用户数据
        UserInfoManager.getInstance().saveUserInfo(userInfoBean);
        fetchConfigAndEnter();
    }

    private void fetchConfigAndEnter() {
        HashMap<String, Object> map = new HashMap<>();
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object error) {
                // A failed config request hides the dialog without a message. The user is already
                // saved, but hasLogin is not set.
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();

                Type resultType = new TypeToken<BaseBean<InitConfigBean>>() {
                }.getType();
                BaseBean<InitConfigBean> result = gson.fromJson(response.toString(), resultType);
                String code = result.getCode();
                if ("0".equals(code)) {

                    SpUtils.getInstance().putBoolean("hasLogin", true);

                    InitConfigSaver.getInstance().saveInitConfig(result.getData());
                    String userType = SpUtils.getInstance().getString("userType", "1");
                    if ("1".equals(userType)) {
                        // 进入定位页
                        Intent intent = new Intent(LoginByPhoneActivity.this, LocateActivity.class);
                        startActivity(intent);
                    } else {
                        // 直接进入首页
                        Intent intent = new Intent(LoginByPhoneActivity.this, MainActivity.class);
                        startActivity(intent);
                    }

                    // A subscriber such as LoginActivity.receiveLoginSuccessEvent finishes the
                    // login screen. Back from the next screen then skips both login pages.
                    EventBus.getDefault().post(new LoginSuccessEvent()); // 登录成功，通知登录页面finish
                    finish();
                } else {
                    ToastUtils.showToast(getApplicationContext(), result.getMsg());
                }
            }
        }, map, "Init/getConfig");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating the button after the activity is
        // gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
