/*
 * Starts Alipay and WeChat payments for an Activity. payAlipay runs the blocking Alipay call on a
 * new thread and posts the result map to resultHandler. The handler shows a toast and, on success,
 * posts a PaySuccessEventBean on the default EventBus. payWeChat checks that the WeChat app is
 * installed, registers the app id and sends a PayReq built from the server's signed order on a new
 * thread; its outcome is not handled here.
 */
package com.talrotro.cn.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.PayResult;
import com.talrotro.cn.bean.WeChatPayResultBean;
import com.talrotro.cn.bean.event.PaySuccessEventBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

public class PayHelper {
    private Activity activity;
    private IWXAPI wxApi;

    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj holds the map returned by payV2.
                    PayResult payResult = new PayResult((Map) msg.obj);
                    payResult.getResult();
                    String code = payResult.getResultStatus();
                    // "9000" counts as success and "6001" as a user cancel; every other status
                    // shows the failure toast.
                    if (TextUtils.equals(code, "9000")) {
                        ToastUtils.showToast(activity, R.string.pay_success);
                        PaySuccessEventBean eventBean = new PaySuccessEventBean();
                        // Subscribers receive "0" as the success marker.
                        eventBean.setPayResult("0");
                        EventBus.getDefault().post(eventBean);
                    } else if (TextUtils.equals(code, "6001")) {
                        ToastUtils.showToast(activity, R.string.pay_canceled);
                    } else {
                        // 支付失败
                        ToastUtils.showToast(activity, R.string.pay_fail);
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    public PayHelper(Activity context) {
        activity = context;
    }

    private boolean isWeChatInstalled() {
        PackageManager manager = activity.getPackageManager();
        // Scans every installed package for the WeChat package name. Returns false if the list is
        // null or the package is not in it.
        List<PackageInfo> pinfo = manager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    public void payAlipay(final String paySignInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow ends, which is why it runs off the main
                // thread.
                Map<String, String> result = alipay.payV2(paySignInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void payWeChat(final WeChatPayResultBean bean) {
        if (!isWeChatInstalled()) {
            ToastUtils.showToast(activity, R.string.wechat_app_is_not_installed);
            return;
        }
        // Each call makes and registers a new API object with the order's app id, replacing any
        // earlier one in wxApi.
        wxApi = WXAPIFactory.createWXAPI(activity, bean.getAppId(), false);
        wxApi.registerApp(bean.getAppId());
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq payReq = new PayReq();
                payReq.appId = bean.getAppId();
                payReq.partnerId = bean.getPartnerId();
                payReq.prepayId = bean.getPrepayId();
                payReq.packageValue = bean.getPackageX();
                payReq.nonceStr = bean.getNonceStr();
                payReq.timeStamp = bean.getTimestamp();
                payReq.sign = bean.getPaySign();
                wxApi.sendReq(payReq);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
