/*
 * Full-width price picker anchored to the bottom and built on a LoopView wheel. onCreate binds the
 * layout, loads the item strings into the wheel at position 0, and forwards each selection to the
 * listener as the chosen string. confirm only signals onConfirm, so the listener must remember the
 * last string it received. Cancel and confirm both dismiss.
 */
package com.talrotro.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.List;

/**
 * FilePath：com.talrotro.cn.dialog.QuoteSelectDialog
 * 功能描述：价格选择对话框
 */

public class QuoteSelectDialog extends Dialog {
    @BindView(R.id.loop_view)
    LoopView loopView;
    @BindView(R.id.cancel_tv)
    TextView tvCancel;
    @BindView(R.id.confirm_tv)
    TextView tvConfirm;
    /**
     * Supplied by the constructor and read in onCreate and by the wheel callback. The wheel's
     * index points into this same list.
     */
    private List<String> items;
    private QuoteSelectListener listener;

    public QuoteSelectDialog(@NonNull Context context, int themeResId, List<String> items) {
        super(context, themeResId);
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quote_select);
        // Binding must come before loopView is used just below, since the field is null until
        // then.
        ButterKnife.bind(this);
        loopView.setItems(items);
        loopView.setInitPosition(0);
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // listener is read at selection time, so a listener set after the dialog was
                // created still receives callbacks.
                if (listener != null) {
                    listener.onItemSelected(items.get(index));
                }
            }
        });
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width and content height, which together with bottom gravity lay the dialog along
        // the lower edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setListener(QuoteSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Overrides Dialog.cancel, so a cancel request only dismisses and fires no cancel callbacks.
     */
    @Override
    @OnClick(R.id.cancel_tv)
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm_tv)
    public void confirm() {
        if (listener != null) {
            // Carries no price. The value last passed to onItemSelected is the selection.
            listener.onConfirm();
        }
        dismiss();
    }

    public interface QuoteSelectListener {
        void onItemSelected(String price);

        void onConfirm();
    }
}
