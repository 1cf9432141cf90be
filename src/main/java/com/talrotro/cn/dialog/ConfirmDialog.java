/*
 * Builds a confirm dialog with a message, an OK button and an optional cancel button, and colors
 * the OK text by the stored userType. The constructor stores its arguments, reads userType, builds
 * the views in initViews and then sets the message. A tap on either button goes to the listener
 * set for it, or dismisses the dialog when none is set.
 */
package com.talrotro.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.talrotro.cn.R;
import com.talrotro.cn.utils.SpUtils;

public class ConfirmDialog extends Dialog {
	private TextView messageView;
	private TextView okView;
	private TextView cancelView;
	private View divider;
	private String message;
	private boolean showCancel;
	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;
	private String userType;
	/**
	 * @param context 传入上下文
	 * @param message  message 显示内容
	 * @param showCancel  showCancel 是否显示取消按钮
	 */
	public ConfirmDialog(Context context, String message, boolean showCancel) {
		super(context, R.style.custom_dialog);
	    this.message=message;
	    this.showCancel=showCancel;
	    // When nothing is stored, userType is "1". It must be read before initViews, which uses it
	    // to pick the OK color.
	    userType = SpUtils.getInstance().getString("userType","1");
	    // initViews reads showCancel and setMessage needs messageView, so both fields must be
	    // assigned first and this order must hold.
	    initViews();
	    setMessage(message);
	}
	private void initViews(){
		 setContentView(R.layout.dialog_cofirm);
		 okView=(TextView)findViewById(R.id.tv_ok);
		 okView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so setOkListener works before or after show.
				// A set listener replaces the default dismiss, so it must dismiss the dialog
				// itself if that is wanted.
				if (okListener != null) {
					okListener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		cancelView=(TextView)findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		messageView=(TextView)findViewById(R.id.tv_message);
		divider = findViewById(R.id.line);
		// The divider is hidden together with the cancel button, which leaves the OK button on its
		// own.
		if(!showCancel){
			cancelView.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

		// Only "2" picks color_FC2D51; any other value, including the default "1", uses
		// color_feac00.
		if("2".equals(userType)){
			okView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FC2D51));
		}else{
			okView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_feac00));
		}
	}

	public void setMessage(String message) {
		this.message = message;
		messageView.setText(message);
	}
	public void setOkListener(View.OnClickListener okListener) {
		this.okListener = okListener;
	}
	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	public void setOkText(CharSequence ok){
		okView.setText(ok);
	}
	public void setCancelText(CharSequence cancel){
	  cancelView.setText(cancel);
	}
}
