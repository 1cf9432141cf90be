/*
 * Wires the bind-phone screen's views and its three click targets to BindPhoneActivity. The
 * constructor fills the activity's view fields. It attaches debounced listeners that call
 * getLoginVerifyCode(), bindMobile() and back(). unbind() reverses all of that and may be called
 * only once.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class BindPhoneActivity_ViewBinding implements Unbinder
{
	/**
	 * Set in the constructor and cleared by unbind(); the null check there relies on this.
	 */
	private BindPhoneActivity target;
	private View viewBindBtn;
	private View viewVerifyCodeBtn;
	private View viewBackImg;

	@UiThread
	public BindPhoneActivity_ViewBinding(BindPhoneActivity bindPhoneActivity, View view)
	{
		this.target = bindPhoneActivity;
		bindPhoneActivity.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
		bindPhoneActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.title_tv, "field 'tvTitle'", TextView.class);
		bindPhoneActivity.edtPhone = Utils.findRequiredViewAsType(view, R.id.phone_edt, "field 'edtPhone'", EditText.class);
		bindPhoneActivity.edtVerifyCode = Utils.findRequiredViewAsType(view, R.id.verify_code_edt, "field 'edtVerifyCode'", EditText.class);
		// The same view fills btnVerifyCode and triggers getLoginVerifyCode(), so the countdown
		// changes the button the user taps.
		View view2 = Utils.findRequiredView(view, R.id.verify_code_btn, "field 'btnVerifyCode' and method 'getLoginVerifyCode'");
		bindPhoneActivity.btnVerifyCode = Utils.castView(view2, R.id.verify_code_btn, "field 'btnVerifyCode'", Button.class);
		this.viewVerifyCodeBtn = view2;
		view2.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				bindPhoneActivity.getLoginVerifyCode();
			}
		});
		// view2 is reused for each clickable view; the field and listener for the previous one are
		// already stored.
		view2 = Utils.findRequiredView(view, R.id.bind_btn, "field 'btnBind' and method 'bindMobile'");
		bindPhoneActivity.btnBind = Utils.castView(view2, R.id.bind_btn, "field 'btnBind'", Button.class);
		this.viewBindBtn = view2;
		view2.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				bindPhoneActivity.bindMobile();
			}
		});
		// back_img is bound only as a click target, not as an activity field.
		view2 = Utils.findRequiredView(view, R.id.back_img, "method 'back'");
		this.viewBackImg = view2;
		view2.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				bindPhoneActivity.back();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		BindPhoneActivity bindPhoneActivity = this.target;
		// Guards against a second unbind(), which would find the target already null.
		if (bindPhoneActivity == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		bindPhoneActivity.titleBar = null;
		bindPhoneActivity.tvTitle = null;
		bindPhoneActivity.edtPhone = null;
		bindPhoneActivity.edtVerifyCode = null;
		bindPhoneActivity.btnVerifyCode = null;
		bindPhoneActivity.btnBind = null;
		// Each listener is removed before its reference is dropped, so no click can reach the
		// released activity.
		this.viewVerifyCodeBtn.setOnClickListener(null);
		this.viewVerifyCodeBtn = null;
		this.viewBindBtn.setOnClickListener(null);
		this.viewBindBtn = null;
		this.viewBackImg.setOnClickListener(null);
		this.viewBackImg = null;
	}
}
