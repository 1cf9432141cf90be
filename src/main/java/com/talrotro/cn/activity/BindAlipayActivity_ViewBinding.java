/*
 * Wires the bind-Alipay screen's views and clicks to its activity, and undoes that wiring. The
 * constructor looks up each required view in the given root, writes it into the activity's fields,
 * and attaches debounced click listeners that call bind() or back(). unbind() must run at most
 * once after construction: it clears the activity's fields, detaches both listeners and drops its
 * own references.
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

public class BindAlipayActivity_ViewBinding implements Unbinder
{
	/**
	 * Non-null from construction until unbind(); null afterwards marks the binding as spent.
	 */
	private BindAlipayActivity target;
	/**
	 * Kept only so unbind() can detach this view's click listener.
	 */
	private View viewBindBtn;
	private View viewBackImg;

	@UiThread
	public BindAlipayActivity_ViewBinding(BindAlipayActivity bindAlipayActivity, View view)
	{
		this.target = bindAlipayActivity;
		bindAlipayActivity.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
		bindAlipayActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.title_tv, "field 'tvTitle'", TextView.class);
		bindAlipayActivity.edtName = Utils.findRequiredViewAsType(view, R.id.name_edt, "field 'edtName'", EditText.class);
		bindAlipayActivity.edtAliAccount = Utils.findRequiredViewAsType(view, R.id.alipay_account_edt, "field 'edtAliAccount'", EditText.class);
		// One lookup serves both the btnBind field and the bind() click handler, so both refer to
		// the same view.
		View clickView = Utils.findRequiredView(view, R.id.bind_btn, "field 'btnBind' and method 'bind'");
		bindAlipayActivity.btnBind = Utils.castView(clickView, R.id.bind_btn, "field 'btnBind'", Button.class);
		this.viewBindBtn = clickView;
		clickView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				bindAlipayActivity.bind();
			}
		});
		// back_img only receives a click handler and is not written to any activity field.
		clickView = Utils.findRequiredView(view, R.id.back_img, "method 'back'");
		this.viewBackImg = clickView;
		clickView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				bindAlipayActivity.back();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		BindAlipayActivity bindAlipayActivity = this.target;
		// A second unbind() call fails here instead of clearing fields that are already null.
		if (bindAlipayActivity == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		bindAlipayActivity.titleBar = null;
		bindAlipayActivity.tvTitle = null;
		bindAlipayActivity.edtName = null;
		bindAlipayActivity.edtAliAccount = null;
		bindAlipayActivity.btnBind = null;
		this.viewBindBtn.setOnClickListener(null);
		this.viewBindBtn = null;
		this.viewBackImg.setOnClickListener(null);
		this.viewBackImg = null;
	}
}
