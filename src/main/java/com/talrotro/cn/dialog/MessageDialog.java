/*
 * Builds a full-width message dialog with a right button, an optional left button and a tips line.
 * The constructor builds the views, sets the message and then widens the window. The left button
 * dismisses by default unless a listener is set. The right button gets its listener straight from
 * setRightClickListener and has no default action in this class.
 */
package com.talrotro.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrotro.cn.R;
import com.talrotro.cn.utils.SpUtils;

public class MessageDialog extends Dialog {
	private TextView messageView;
	private TextView leftView;
	private TextView rightView;
	private TextView tipsView;
	private View.OnClickListener leftListener;
	private String message;
	/**
	 * Field initializers run before the constructor body, so userType is ready when initViews
	 * reads it. A missing value reads as "1".
	 */
	private String userType = SpUtils.getInstance().getString("userType", "1");
	private boolean showLeft;

	/**
	 * @param context    传入上下文文
	 * @param message    显示内容
	 * @param showLeft   是否显示左边按钮
	 */
	public MessageDialog(Context context, String message, boolean showLeft) {
		super(context, R.style.custom_dialog);
		this.message = message;
		// showLeft must be set before initViews, which hides the left button when it is false.
		this.showLeft = showLeft;
		initViews();
		setMessage(message);

		// Width MATCH_PARENT makes the dialog span the window, and height WRAP_CONTENT keeps it
		// only as tall as its content.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		setContentView(R.layout.dialog_message);
		rightView = findViewById(R.id.tv_right);
		tipsView = findViewById(R.id.tips_tv);
		leftView = findViewById(R.id.tv_left);
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftListener != null) {
					leftListener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		messageView = findViewById(R.id.tv_message);
		if (!showLeft) {
			leftView.setVisibility(View.GONE);
		}
		// userType "2" switches both buttons to the color_FC2D51 drawables and the left text to
		// that color. Other values keep the layout's own styles.
		if ("2".equals(userType)) {
			rightView.setBackgroundResource(R.drawable.solid_fc2d51_corner_6_bg);
			leftView.setBackgroundResource(R.drawable.stroke_fc2d51_corner_6_bg);
			leftView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FC2D51));
		}
	}

	public void setMessage(String message) {
		this.message = message;
		messageView.setText(message);
	}

	public void setRightClickListener(View.OnClickListener okListener) {
		// Sets the listener directly on the view, so the dialog does not dismiss on its own after
		// a right-button tap.
		rightView.setOnClickListener(okListener);
	}

	public void setLeftClickListener(View.OnClickListener leftListener) {
		this.leftListener = leftListener;
	}

	public void setRightText(CharSequence ok) {
		rightView.setText(ok);
	}

	public void setLeftText(CharSequence cancel) {
		leftView.setText(cancel);
	}

	/**
	 * textColor is a color resource id that is resolved through ContextCompat, not a packed color
	 * value.
	 */
	public void setLeftStyle(int textColor, int backgroundRes) {
		leftView.setTextColor(ContextCompat.getColor(getContext(), textColor));
		leftView.setBackgroundResource(backgroundRes);
	}

	public void setTips(String tips) {
		// Makes the tips view visible on each call, so callers do not need to set its visibility.
		tipsView.setVisibility(View.VISIBLE);
		tipsView.setText(tips);
	}

}
