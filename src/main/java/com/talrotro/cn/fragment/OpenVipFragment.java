/*
 * Shows the VIP purchase page: a list of priced packages with a grid of privileges added as a list
 * footer, plus a scrolling notice strip, filled by two posts sent from lazyLoadData. Tapping a
 * package records its rechargeId and opens a shared pay dialog. The chosen pay type triggers a
 * post to "recharge/vip", and its result is handed to PayHelper for WeChat or Alipay. Payment
 * completion comes back later as a PaySuccessEventBean over EventBus, which marks the user as VIP
 * in SpUtils, reloads the packages and posts an OpenVipSuccessEvent. The fragment must be hosted
 * by a RechargeActivity, because onCreate casts its activity to that type.
 */
package com.talrotro.cn.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.activity.RechargeActivity;
import com.talrotro.cn.adapter.VipChargeListAdapter;
import com.talrotro.cn.adapter.VipPrivilegeAdapter;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.LazyLoadFragment;
import com.talrotro.cn.base.ListBean;
import com.talrotro.cn.bean.ChargeNoticeBean;
import com.talrotro.cn.bean.VIPPackageBean;
import com.talrotro.cn.bean.WeChatPayResultBean;
import com.talrotro.cn.bean.event.OpenVipSuccessEvent;
import com.talrotro.cn.bean.event.PaySuccessEventBean;
import com.talrotro.cn.dialog.NativePayDialog;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.PayHelper;
import com.talrotro.cn.view.NoticeViewFlipperLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开通VIP
 */

public class OpenVipFragment extends LazyLoadFragment {
    @BindView(R.id.notice_view_fillper)
    NoticeViewFlipperLayout noticeViewFlipperLayout;
    @BindView(R.id.charge_lv)
    ListView lvVipPackage;

    private GridView privilegeGridView;//特权

    private VipChargeListAdapter chargeAdapter;//充值金额列表
    private VipPrivilegeAdapter privilegeAdapter;//特权列表

    /**
     * These lists are handed to the adapters in initView and then refilled in place with
     * clear/addAll, so the adapters keep the same list objects and only need notifyDataSetChanged.
     */
    private List<VIPPackageBean.ListBean> chargeList = new ArrayList<>();
    private List<VIPPackageBean.VipTooIsBean> privilegeList = new ArrayList<>();

    /**
     * Created on the first showPayDialog and reused afterwards; its title and listener are set
     * once, its amount on every show.
     */
    private NativePayDialog payDialog;//选择支付方式弹框

    private RechargeActivity rechargeActivity;
    /**
     * Written on each package tap before the pay dialog opens and read later by submitPayment, so
     * the order sent is for the last package tapped.
     */
    private String rechargeId;//充值档位ID
    private PayHelper payHelper;//支付

    /**
     * Set from outside via setVisibleToUser; onViewCreated starts loading data straight away only
     * when this is true.
     */
    private boolean visibleToUser;//当前是否显示此fragment

    @Override
    public int setContentView() {
        return R.layout.fragment_open_vip;
    }

    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is placed in any other activity;
        // rechargeActivity is also the context for PayHelper and for the toasts.
        rechargeActivity = (RechargeActivity) getActivity();
        payHelper = new PayHelper(rechargeActivity);

        // Paired with unregister in onDestroy, so receivePaySuccessEvent is delivered for the
        // whole fragment lifetime, not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //如果当前是可见状态，就执行此方法
        if (visibleToUser) {
            //触发数据加载
            lazyLoadData();
        }
    }

    @Override
    protected void initView() {
        // The privilege layout is added as a footer, so list positions 0..size-1 are packages and
        // position size is the footer.
        View privilegeHeader = getLayoutInflater().inflate(R.layout.lv_footer_vip_package, null);
        privilegeGridView = privilegeHeader.findViewById(R.id.vip_privilege_gv);
        lvVipPackage.addFooterView(privilegeHeader);

        chargeAdapter = new VipChargeListAdapter(getActivity(), chargeList);
        lvVipPackage.setAdapter(chargeAdapter);

        lvVipPackage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores taps on the privilege footer: with 3 packages the footer is at position
                // 3, and 3 < 3 fails, so nothing happens.
                if (i < chargeList.size()) {
                    rechargeId = chargeList.get(i).getRechargeId();
                    String money = chargeList.get(i).getMoney();
                    showPayDialog(money);
                }
            }
        });

        privilegeAdapter = new VipPrivilegeAdapter(getActivity(), privilegeList);
        privilegeGridView.setAdapter(privilegeAdapter);
    }

    @Override
    protected void lazyLoadData() {
        // The two posts run independently, and neither waits for the other; both ignore errors
        // (their onError is empty).
        loadVipList();
        loadNotices();
    }

    /**
     * 获取Vip充值列表和特权
     */
    private void loadVipList() {
        HashMap<String, Object> params = new HashMap<>();

        ApiManager.getInstance().post(new ResponseCallback() {

            @Override
            public void onError(Object object) {

            }

            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<VIPPackageBean>>() {
                }.getType();
                BaseBean<VIPPackageBean> vipPackageInfo = gson.fromJson(object.toString(), type);
                String status = vipPackageInfo.getCode();
                VIPPackageBean vipPackageBean = vipPackageInfo.getData();

                // The UI is updated only for code "0" with non-null data; any other response
                // leaves the lists already shown.
                if ("0".equals(status) && vipPackageBean != null) {
                    String isVip = vipPackageBean.getIsVip();
                    String vipLevel = vipPackageBean.getVipLevel();
                    List<VIPPackageBean.ListBean> charges = vipPackageBean.getList();
                    List<VIPPackageBean.VipTooIsBean> privileges = vipPackageBean.getVipTooIs();

                    // A null list from the server keeps the old entries, while an empty list
                    // clears them.
                    if (charges != null) {
                        chargeList.clear();
                        chargeList.addAll(charges);
                        // The membership state is passed before the notify, so rows are redrawn
                        // with the current isVip and vipLevel.
                        chargeAdapter.setPrivilegeTypes(isVip, vipLevel);
                        chargeAdapter.notifyDataSetChanged();
                    }
                    if (privileges != null) {
                        privilegeList.clear();
                        privilegeList.addAll(privileges);
                        privilegeAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, params, "Recharge/vipList");
    }

    /**
     * 获取充值公告
     */
    private void loadNotices() {
        HashMap<String, Object> params = new HashMap<>();
        // "vip" selects the notice set for this page; the returned list goes straight to the
        // flipper view.
        params.put("type", "vip");

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<ChargeNoticeBean>>() {
                }.getType();
                BaseListBean<ChargeNoticeBean> listInfo = gson.fromJson(object.toString(), type);
                String status = listInfo.getCode();
                ListBean<ChargeNoticeBean> listBean = listInfo.getData();

                if ("0".equals(status) && listBean != null) {
                    List<ChargeNoticeBean> noticeList = listBean.getList();
                    noticeViewFlipperLayout.setData(noticeList);
                }
            }

            @Override
            public void onError(Object object) {
            }
        }, params, "Active/roll");
    }

    /**
     * 显示支付方式弹框
     */
    public void showPayDialog(String money) {
        if (payDialog == null) {
            payDialog = new NativePayDialog(getActivity());
            payDialog.setPayTitle(getString(R.string.open_vip));
            payDialog.setListener(new NativePayDialog.PayListener() {
                @Override
                public void onPaySelected(String payType) {
                    submitPayment(payType);
                }
            });
        }
        // The amount is set on every call because the same dialog instance is reused for different
        // packages.
        payDialog.setPayAmount(money);
        payDialog.show();
    }

    /**
     * 提交充值信息
     */
    private void submitPayment(final String payType) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("rechargeId", rechargeId);
        params.put("payType", payType);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object object) {
                ToastUtils.showToast(rechargeActivity.getApplicationContext(), "支付失败，请稍后再试！");
            }

            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                // For payType "1" (WeChat), the data is parsed into a WeChatPayResultBean. Every
                // other pay type takes the Alipay branch, where the data is a plain String passed
                // to payAlipay.
                if ("1".equals(payType)) {//微信
                    Type type = new TypeToken<BaseBean<WeChatPayResultBean>>() {
                    }.getType();
                    BaseBean<WeChatPayResultBean> weChatPayBean = gson.fromJson((String) object, type);
                    String code = weChatPayBean.getCode();
                    if ("0".equals(code)) {
                        WeChatPayResultBean weChatPayInfo = weChatPayBean.getData();
                        payHelper.payWeChat(weChatPayInfo);
                    } else {
                        // A non-zero code shows the server's message instead of starting payment.
                        ToastUtils.showToast(rechargeActivity.getApplicationContext(), weChatPayBean.getMsg());
                    }
                } else {
                    Type type = new TypeToken<BaseBean<String>>() {
                    }.getType();
                    BaseBean<String> payBean = gson.fromJson((String) object, type);
                    String code = payBean.getCode();
                    if ("0".equals(code)) {
                        String payInfo = payBean.getData();
                        payHelper.payAlipay(payInfo);
                    } else {
                        ToastUtils.showToast(rechargeActivity.getApplicationContext(), payBean.getMsg());
                    }
                }
            }
        }, params, "recharge/vip");
    }

    /**
     * Runs on the main thread, so loadVipList and the adapter updates it triggers happen on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePaySuccessEvent(PaySuccessEventBean eventBean) {
        if ("0".equals(eventBean.getPayResult())) {
            //支付成功
            SpUtils.getInstance().putString("isVip", "1");
            loadVipList();
            // Posted after the local update so that other subscribers can refresh their own VIP
            // state.
            EventBus.getDefault().post(new OpenVipSuccessEvent());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
