/*
 * Builds a title-less dialog pinned to the bottom of the window with a transparent background,
 * whose content is built in code: a single-line text field that takes the remaining width,
 * followed by a send button. The keyboard's send action and the button both go through send, which
 * trims the text and hands it to the registered listener. The text is not cleared on send; the
 * caller decides when to call clearInput.
 */
package com.talrotro.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部文字输入框（视频聊天中发消息）：输入框 + 发送按钮
 */
public class BInputDialog extends Dialog {
    private EditText editText;
    private OnSendListener onSendListener;

    public BInputDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView(context));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The transparent window background drops the default dialog frame, so only the white
            // row shows.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private View createContentView(Context context) {
        int padding = dp(context, 8);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed; any other IME action falls back to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                return false;
            }
        });
        // Width 0 with weight 1 lets the field fill whatever space the button leaves.
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        layout.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static int dp(Context context, float value) {
        // Converts dp to pixels and truncates, e.g. 8dp at density 2.0 gives 16px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Blank text is not sent. The text stays until clearInput, so a failed send keeps it.
     */
    private void send() {
        String text = editText.getText().toString().trim();
        // With no listener set, a send does nothing.
        if (!TextUtils.isEmpty(text) && onSendListener != null) {
            onSendListener.onSend(text);
        }
    }

    public void setOnSendListener(OnSendListener listener) {
        this.onSendListener = listener;
    }

    public void clearInput() {
        editText.setText("");
    }

    public interface OnSendListener {
        void onSend(String message);
    }
}
