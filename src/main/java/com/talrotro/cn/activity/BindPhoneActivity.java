/*
 * Binds the user's phone number through a two-step SMS flow. getLoginVerifyCode() checks the typed
 * number and calls sendVerifyCode(), which posts to "login/code". On success it locks the code
 * button, focuses the code field, opens the keyboard and starts a 60-second countdown that unlocks
 * the button again. bindMobile() posts the number and code to "/UserInfo/bindMobile". On code "0"
 * it returns the number to the caller as a RESULT_OK extra and finishes. userType from SpUtils
 * picks between two colour themes in initView().
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.talrotro.cn.bean.UserInfoBean;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneActivity extends BaseActivity
{

	@BindView(R.id.bind_btn)
	Button btnBind;
	@BindView(R.id.verify_code_btn)
	Button btnVerifyCode;
	@BindView(R.id.phone_edt)
	EditText edtPhone;
	@BindView(R.id.verify_code_edt)
	EditText edtVerifyCode;
	/**
	 * True when the stored userType is "2"; it chooses the alternate colours and field icons.
	 */
	private boolean isAnchor;
	/**
	 * Optional number passed in by the caller; when present it pre-fills the phone field.
	 */
	private String mobile;
	@BindView(R.id.title_bar)
	RelativeLayout titleBar;
	@BindView(R.id.title_tv)
	TextView tvTitle;
	private String userType;
	private CountDownTimer countDownTimer;
	/**
	 * Number shown on the code button during the countdown, reset to 60 by each startCountdown().
	 */
	private int secondsLeft;
	private Gson gson = new Gson();

	@Override
	protected void getBundleData()
	{
		super.getBundleData();
		// Falls back to "1" when nothing is stored, so the default theme is used.
		this.userType = SpUtils.getInstance().getString("userType", "1");
		this.isAnchor = "2".equals(this.userType);
		this.mobile = getIntent().getStringExtra("mobile");
	}

	@Override
	public void initView()
	{
		super.initView();
		this.tvTitle.setText(R.string.bind_telephone_number);
		if (this.isAnchor)
		{
			this.titleBar.setBackgroundResource(R.color.color_FC2D51);
			this.btnBind.setBackgroundResource(R.drawable.solid_fc2d51_corner_6_bg);
			Drawable mobileAnchor = ContextCompat.getDrawable(this, R.mipmap.mobile_anchor);
			// setCompoundDrawables draws only within the bounds set here, so the icon would not
			// show without them. Both sides use the minimum width, which gives a square icon.
			mobileAnchor.setBounds(0, 0, mobileAnchor.getMinimumWidth(), mobileAnchor.getMinimumWidth());
			this.edtPhone.setCompoundDrawables(mobileAnchor, null, null, null);
			Drawable verifyCodeAnchor = ContextCompat.getDrawable(this, R.mipmap.verify_code_anchor);
			verifyCodeAnchor.setBounds(0, 0, verifyCodeAnchor.getMinimumWidth(), verifyCodeAnchor.getMinimumWidth());
			this.edtVerifyCode.setCompoundDrawables(verifyCodeAnchor, null, null, null);
			this.btnVerifyCode.setBackgroundResource(R.drawable.anchor_common_btn_bg);
		} else
		{
			this.titleBar.setBackgroundResource(R.color.color_feac00);
			this.btnBind.setBackgroundResource(R.drawable.solid_feac00_corner_6_bg);
		}
		if (!TextUtils.isEmpty(this.mobile))
			this.edtPhone.setText(this.mobile);
	}

	@OnClick({R.id.verify_code_btn})
	public void getLoginVerifyCode()
	{
		String phone = this.edtPhone.getText().toString().trim();
		// The only check is a length of exactly 11 after trimming outer spaces. For example
		// "13800000000" passes, while "1380000000" (10) shows the error toast and sends nothing.
		if ((TextUtils.isEmpty(phone)) || (phone.length() != 11))
			ToastUtils.show(this, "手机号码有误");
		else
			sendVerifyCode(phone);
	}

	@OnClick({R.id.bind_btn})
	public void bindMobile()
	{
		String mobile = this.edtPhone.getText().toString().trim();
		String vCode = this.edtVerifyCode.getText().toString().trim();
		showLoadingDialog();
		HashMap<String, Object> map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("code", vCode);
		ApiManager.getInstance().post(new ResponseCallback()
		{
			@Override
			public void onError(Object ex)
			{
				BindPhoneActivity.this.hideLoadingDialog();
				ToastUtils.show(BindPhoneActivity.this.getApplicationContext(), "绑定失败，请重试！");
			}

			@Override
			public void onSuccess(Object result)
			{
				if (result != null)
				{
					Gson gson = new Gson();
					Type type = new TypeToken<BaseBean<UserInfoBean>>()
					{
					}.getType();
					// The reply is cast to String and parsed as a BaseBean whose payload type is
					// UserInfoBean.
					BaseBean baseBean = (BaseBean)gson.fromJson((String)result, type);
					if ("0".equals(baseBean.getCode()))
					{
						ToastUtils.show(BindPhoneActivity.this.getApplicationContext(), "绑定成功");
						Intent intent = new Intent();
						intent.putExtra("mobile", mobile);
						// -1 is Activity.RESULT_OK. The caller reads the bound number from the
						// "mobile" extra. The loading dialog is not hidden on this path, because
						// the activity finishes.
						BindPhoneActivity.this.setResult(-1, intent);
						BindPhoneActivity.this.finish();
					} else
					{
						BindPhoneActivity.this.hideLoadingDialog();
						ToastUtils.show(BindPhoneActivity.this.getApplicationContext(), baseBean.getMsg());
					}
				} else
				{
					// A null reply only closes the dialog, with no message to the user.
					BindPhoneActivity.this.hideLoadingDialog();
				}
			}
		}
				, map, "/UserInfo/bindMobile");
	}

	private void sendVerifyCode(String phone)
	{
		HashMap<String,Object> params = new HashMap<>();
		params.put("mobile", phone);
		showLoadingDialog();
		ApiManager.getInstance().post(new ResponseCallback()
		{
			@Override
			public void onError(Object ex)
			{
				BindPhoneActivity.this.hideLoadingDialog();
				ToastUtils.show(BindPhoneActivity.this.getApplicationContext(), "获取验证码失败，请重试！");
			}

			@Override
			public void onSuccess(Object result)
			{
				BindPhoneActivity.this.hideLoadingDialog();
				// Parsed with the shared gson field as a plain BaseBean, since only code and msg
				// are read.
				BaseBean baseBean = BindPhoneActivity.this.gson.fromJson((String)result, BaseBean.class);
				if ("0".equals(baseBean.getCode()))
				{
					// Disabled before the countdown starts so the user cannot request a second
					// code; onFinish() re-enables it.
					BindPhoneActivity.this.btnVerifyCode.setEnabled(false);
					BindPhoneActivity.this.focusVerifyCodeInput();
					BindPhoneActivity.this.showSoftKeyboard();
					BindPhoneActivity.this.startCountdown();
				} else
				{
					ToastUtils.show(BindPhoneActivity.this.getApplicationContext(), baseBean.getMsg());
				}
			}
		}
				, params, "login/code");
	}

	private void focusVerifyCodeInput()
	{
		this.edtVerifyCode.setFocusable(true);
		this.edtVerifyCode.setFocusableInTouchMode(true);
		this.edtVerifyCode.requestFocus();
		this.edtVerifyCode.findFocus();
	}

	private void showSoftKeyboard()
	{
		// Waits 300 ms after the focus request before asking the input method to show the keyboard
		// for the code field. The task runs on the Timer's own thread.
		Timer timer = new Timer();
		TimerTask task = new TimerTask()
		{
			@Override
			public void run()
			{
				InputMethodManager inputMethodManager = (InputMethodManager)BindPhoneActivity.this.getSystemService("input_method");
				if (inputMethodManager != null)
					inputMethodManager.showSoftInput(BindPhoneActivity.this.edtVerifyCode, 0);
			}
		};
		timer.schedule(task, 300L);
	}

	private void startCountdown()
	{
		this.secondsLeft = 60;
		if (this.countDownTimer == null)
			this.countDownTimer = new CountDownTimer(60000L, 1000L)
			{
				@Override
				public void onTick(long millisUntilFinished)
				{
					// Counts down from the 60 set above, so the first tick shows "59秒", the next
					// "58秒", and so on.
					BindPhoneActivity.this.secondsLeft--;
					BindPhoneActivity.this.btnVerifyCode.setText(BindPhoneActivity.this.secondsLeft + "秒");
				}

				@Override
				public void onFinish()
				{
					BindPhoneActivity.this.btnVerifyCode.setEnabled(true);
					BindPhoneActivity.this.btnVerifyCode.setText("获取验证码");
				}
			};
		this.countDownTimer.start();
	}

	@Override
	protected void onDestroy()
	{
		// Cancelling stops pending ticks from updating the button after the activity is destroyed.
		if (this.countDownTimer != null)
			this.countDownTimer.cancel();
		super.onDestroy();
	}

	@OnClick({R.id.back_img})
	public void back()
	{
		finish();
	}

	@Override
	public int initContentView()
	{
		return R.layout.activity_bind_phone;
	}
}
