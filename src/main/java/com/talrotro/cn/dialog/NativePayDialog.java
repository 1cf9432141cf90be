/*
 * Bottom sheet that shows a payment title and amount and lets the user pick a payment type from a
 * radio group. The radio listener keeps payType in step with the checked button. The pay button
 * passes that code to the listener and then dismisses.
 */
package com.talrotro.cn.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseDialog;

/**
 * FilePath：com.talrotro.cn.dialog.NativePayDialog
 * 功能描述：本机支付对话框
 */

public class NativePayDialog extends BaseDialog {
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.pay_type_rg)
    RadioGroup radioGroup;
    @BindView(R.id.pay_btn)
    Button btnPay;
    /**
     * Starts as "2", the same code the alipay_rb button yields, so paying without changing the
     * selection reports "2".
     */
    private String payType = "2";
    private PayListener listener;

    public NativePayDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only alipay_rb maps to "2". Any other checked id, including -1 when the group is
                // cleared, maps to "1".
                if (R.id.alipay_rb == checkedId) {
                    payType = "2";
                } else {
                    payType = "1";
                }
            }
        });
    }

    /**
     * Writes into tvTitle directly, so the views must already be bound.
     */
    public void setPayTitle(String payTitle) {
        tvTitle.setText(payTitle);
    }

    public void setPayAmount(String payAmount) {
        // The amount is the format argument of the pay_sum string resource, so the surrounding
        // text comes from that resource.
        btnPay.setText(getContext().getString(R.string.pay_sum, payAmount));
    }

    @Override
    public void setWindow() {
        super.setWindow();
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @OnClick(R.id.pay_btn)
    public void pay() {
        if (listener != null) {
            listener.onPaySelected(payType);
        }
        dismiss();
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_native_pay;
    }

    public interface PayListener {
        void onPaySelected(String type);
    }
}
