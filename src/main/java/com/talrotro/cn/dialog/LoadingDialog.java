/*
 * Shows a loading dialog inflated from common_loading_dialog that a touch outside does not close,
 * and skips show and dismiss while the host Activity is finishing.
 */
package com.talrotro.cn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talrotro.cn.R;

/**
 * 提示加载中的对话框
 */
public class LoadingDialog extends Dialog
{
	/**
	 * 上下文对象
	 */
	private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.common_loading_dialog);
        this.context = context;
		 initViews();
    }
	private void initViews(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View mLoadingView = inflater.inflate(R.layout.common_loading_dialog, null);
		setContentView(mLoadingView);
		setCanceledOnTouchOutside(false);
	}
	@Override
	public void show() {
		// The constructor's context is cast to Activity here and in dismiss, so it must be an
		// Activity.
		if (!((Activity) context).isFinishing()) {
			super.show();
		}
	}

	@Override
	public void dismiss()
	{
		if (!((Activity) context).isFinishing())
		{
			super.dismiss();
		}

	}
}
