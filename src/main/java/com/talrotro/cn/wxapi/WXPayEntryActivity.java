package com.talrotro.cn.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.talrotro.cn.R;
import com.talrotro.cn.bean.event.PaySuccessEventBean;
import com.talrotro.cn.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果页：WeChat answers PayHelper's PayReq here. The result is told the way PayHelper
 * tells Alipay's, then the page closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_app_id), false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtils.showToast(this, R.string.pay_success);
                PaySuccessEventBean eventBean = new PaySuccessEventBean();
                eventBean.setPayResult("0");
                EventBus.getDefault().post(eventBean);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.showToast(this, R.string.pay_canceled);
            } else {
                // 支付失败
                ToastUtils.showToast(this, R.string.pay_fail);
            }
        }
        finish();
    }
}
