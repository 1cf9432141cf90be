/*
 * Bottom dialog for buying diamonds: it shows the given charge options in a grid, lets the user
 * pick one and a payment method, then posts the order and passes the reply to PayHelper for WeChat
 * or Alipay. selectedItem and payType are the state shared by the grid listener, the radio
 * listener and rechargeCoin. onCreate seeds selectedItem with the first option so paying works
 * without a tap, which requires a non-empty list. The pay button label is rebuilt from the chosen
 * item's money each time the selection changes.
 */
package com.talrotro.cn.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.adapter.ChargeGridAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.bean.DiamondChargeBean;
import com.talrotro.cn.bean.WeChatPayResultBean;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.PayHelper;
import com.talrotro.cn.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ChargeDialog extends Dialog {
    @BindView(R.id.charge_gv)
    GridView gridView;
    @BindView(R.id.pay_type_rg)
    RadioGroup radioGroup;
    @BindView(R.id.pay_btn)
    Button btnPay;

    /**
     * Payment method code sent as payType. "2" is what the Alipay radio sets and "1" is set by any
     * other radio. The same value picks how the reply is parsed.
     */
    private String payType = "2";

    private RadioGroup.OnCheckedChangeListener payTypeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.alipay_rb) {
                payType = "2";
            } else {
                payType = "1";
            }
        }
    };

    private List<DiamondChargeBean.ListBean> chargeList;
    private ChargeGridAdapter gridAdapter;

    private DiamondChargeBean.ListBean selectedItem;

    private BaseActivity activity;
    private PayHelper payHelper;

    public ChargeDialog(BaseActivity context, List<DiamondChargeBean.ListBean> chargeList) {
        super(context, R.style.MyDialogStyle);
        this.chargeList = chargeList;
        this.activity = context;
        payHelper = new PayHelper(context);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Unchecks every option, not just selectedItem, so exactly one stays checked whatever
            // state the beans arrived in.
            for (DiamondChargeBean.ListBean bean : chargeList) {
                bean.setChecked(false);
            }
            selectedItem = chargeList.get(position);
            selectedItem.setChecked(true);
            gridAdapter.notifyDataSetChanged();
            // pay_sum is a format string filled with the chosen item's money, so the label follows
            // the selection.
            btnPay.setText(getContext().getString(R.string.pay_sum, selectedItem.getMoney()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_charge);
        ButterKnife.bind(this);

        gridAdapter = new ChargeGridAdapter(activity, chargeList);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(itemClickListener);

        radioGroup.setOnCheckedChangeListener(payTypeListener);

        // Defaults to the first option so rechargeCoin has an item before any tap.
        // chargeList.get(0) throws on an empty list.
        selectedItem = chargeList.get(0);
        btnPay.setText(getContext().getString(R.string.pay_sum, selectedItem.getMoney()));

        //设置Dialog充满宽度,贴着底部
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);

        // A zero dim amount keeps the content behind the dialog fully visible.
        window.setDimAmount(0);
    }

    @OnClick(R.id.pay_btn)
    public void rechargeCoin() {
        // The loading dialog is hidden first in both onError and onSuccess, so every reply path
        // closes it.
        activity.showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("rechargeId", selectedItem.getRechargeId());
        params.put("payType", payType);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object object) {
                activity.hideLoadingDialog();
                ToastUtils.show(activity.getApplicationContext(), "支付失败，请稍后再试！");
            }

            @Override
            public void onSuccess(Object object) {
                activity.hideLoadingDialog();
                Gson gson = new Gson();
                // payType is read when the reply arrives, not taken from the value put in params.
                if ("1".equals(payType)) {
                    Type type = new TypeToken<BaseBean<WeChatPayResultBean>>() {}.getType();
                    BaseBean<WeChatPayResultBean> baseBean = gson.fromJson((String) object, type);
                    // A code of "0" means success. On any other code the server's msg is shown and
                    // no payment starts.
                    if ("0".equals(baseBean.getCode())) {
                        WeChatPayResultBean bean = baseBean.getData();
                        payHelper.payWeChat(bean);
                    } else {
                        ToastUtils.show(activity.getApplicationContext(), baseBean.getMsg());
                    }
                } else {
                    Type type = new TypeToken<BaseBean<String>>() {}.getType();
                    BaseBean<String> baseBean = gson.fromJson((String) object, type);
                    if ("0".equals(baseBean.getCode())) {
                        String orderInfo = baseBean.getData();
                        payHelper.payAlipay(orderInfo);
                    } else {
                        ToastUtils.show(activity.getApplicationContext(), baseBean.getMsg());
                    }
                }
            }
        }, params, "recharge/coin");
    }
}
