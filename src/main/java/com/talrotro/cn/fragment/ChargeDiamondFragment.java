/*
 * Shows diamond recharge packages in a list, with a footer link to the recharge agreement and a
 * scrolling notice bar above it. Tapping a package marks it checked, stores its rechargeId and
 * opens a reusable pay dialog. The pay type chosen there is posted to "recharge/coin", and the
 * reply goes to PayHelper: WeChat for type "1", Alipay for any other type. The package list
 * reloads through EventBus when a pay-success event with result "0" arrives, or when a recharge
 * socket event opens the reward page. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.talrotro.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.activity.RechargeActivity;
import com.talrotro.cn.activity.RewardRecordActivity;
import com.talrotro.cn.activity.WebViewActivity;
import com.talrotro.cn.adapter.DiamondChargeAdapter;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.LazyLoadFragment;
import com.talrotro.cn.bean.ChargeNoticeBean;
import com.talrotro.cn.bean.DiamondChargeBean;
import com.talrotro.cn.bean.RechargeSocketBean;
import com.talrotro.cn.bean.WeChatPayResultBean;
import com.talrotro.cn.bean.event.PaySuccessEventBean;
import com.talrotro.cn.dialog.NativePayDialog;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.PreferenceHelper;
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
 * 钻石充值
 */

public class ChargeDiamondFragment extends LazyLoadFragment {
    /**
     * Filled in by ChargeDiamondFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.diamond_charge_lv)
    ListView listView;
    @BindView(R.id.notice_view_fillper)
    NoticeViewFlipperLayout noticeViewFlipperLayout;

    /**
     * This one instance is handed to the adapter in initView and only ever refilled in place,
     * never reassigned.
     */
    private List<DiamondChargeBean.ListBean> diamondList = new ArrayList<>();
    private DiamondChargeAdapter adapter;
    /**
     * Index of the checked package; it starts at 0, so the first tap unchecks item 0 whether or
     * not it was checked.
     */
    private int selectedIndex = 0;
    private NativePayDialog payDialog;
    private PayHelper payHelper;
    /**
     * Set by a list tap and read by requestPayment; null until a package has been tapped.
     */
    private String rechargeId;
    /**
     * Cast in onCreate, so the host activity must be a RechargeActivity.
     */
    private RechargeActivity activity;
    /**
     * When true, onViewCreated loads data straight away.
     */
    private boolean visible;

    /**
     * Only has an effect if it is called before onViewCreated runs.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity type.
        activity = (RechargeActivity) getActivity();
        payHelper = new PayHelper(activity);
        // The matching unregister is in onDestroy; without it, events would keep reaching a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (visible) {
            lazyLoadData();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_charge_diamond;
    }

    @Override
    protected void initView() {
        // Inflated with no parent because ListView attaches it as a footer row.
        View footerView = getLayoutInflater().inflate(R.layout.lv_footer_diamond_charge, null);
        TextView protocalTV = (TextView) footerView.findViewById(R.id.protocal_tv);
        protocalTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement URL comes from preferences and defaults to an empty string.
                String rechargeProtocal = PreferenceHelper.getInstance().getString("rechargeProtocal", "");
                Intent webIntent = new Intent(activity, WebViewActivity.class);
                webIntent.putExtra("paramsUrl", rechargeProtocal);
                startActivity(webIntent);
            }
        });
        // The footer is added before setAdapter; older Android versions reject footers that are
        // added after an adapter is set.
        listView.addFooterView(footerView);
        adapter = new DiamondChargeAdapter(getActivity(), diamondList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits after the packages, so its position equals diamondList.size();
                // for example, with 3 packages, rows 0 to 2 are packages and row 3 is the footer,
                // which this check ignores.
                if (position<diamondList.size()){
                    // The old selection is unchecked before the new one is checked, so only one
                    // package shows as checked.
                    diamondList.get(selectedIndex).setChecked(false);
                    diamondList.get(position).setChecked(true);
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                    rechargeId = diamondList.get(position).getRechargeId();
                    String money = diamondList.get(position).getMoney();
                    showPayDialog(money);
                }
            }
        });
    }

    @Override
    protected void lazyLoadData() {
        loadDiamondList();
        loadNoticeList();
    }

    /**
     * The dialog and its listener are built once and reused; only the amount changes on each call.
     */
    public void showPayDialog(String money) {
        if (payDialog == null) {
            payDialog = new NativePayDialog(getActivity());
            payDialog.setPayTitle(getString(R.string.charge_diamond));
            payDialog.setListener(new NativePayDialog.PayListener() {
                @Override
                public void onPaySelected(String payType) {
                    requestPayment(payType);
                }
            });
        }
        payDialog.setPayAmount(money);
        payDialog.show();
    }


    private void requestPayment(final String payType) {
        HashMap<String, Object> params = new HashMap<>();
        // rechargeId is the one stored by the last list tap.
        params.put("rechargeId", rechargeId);
        params.put("payType", payType);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object o) {
                ToastUtils.show(activity.getApplicationContext(), "支付失败，请稍后再试！");
            }

            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                // Type "1" expects WeChat order data; any other type takes the branch below and
                // expects a payment string for Alipay.
                if ("1".equals(payType)) {
                    Type type = new TypeToken<BaseBean<WeChatPayResultBean>>() {
                    }.getType();
                    BaseBean<WeChatPayResultBean> resultBean = gson.fromJson(((String) o), type);
                    // The server signals success with code "0"; any other code shows the server's
                    // message.
                    if ("0".equals(resultBean.getCode())) {
                        WeChatPayResultBean payResultBean = resultBean.getData();
                        payHelper.payWeChat(payResultBean);
                    } else {
                        ToastUtils.show(activity.getApplicationContext(), resultBean.getMsg());
                    }
                } else {
                    Type type = new TypeToken<BaseBean<String>>() {
                    }.getType();
                    BaseBean<String> resultBean = gson.fromJson(((String) o), type);
                    if ("0".equals(resultBean.getCode())) {
                        String payInfo = resultBean.getData();
                        payHelper.payAlipay(payInfo);
                    } else {
                        ToastUtils.show(activity.getApplicationContext(), resultBean.getMsg());
                    }
                }

            }
        }, params, "recharge/coin");
    }

    /**
     * Replaces the package list only when the code is "0" and both the data and its list are
     * non-null; errors are ignored, so the old list stays on screen.
     */
    private void loadDiamondList() {
        HashMap<String, Object> params = new HashMap<>();
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<DiamondChargeBean>>() {
                }.getType();
                BaseBean<DiamondChargeBean> baseBean = gson.fromJson(o.toString(), type);
                String code = baseBean.getCode();
                DiamondChargeBean listBean = baseBean.getData();
                if ("0".equals(code) && listBean != null) {
                    List<DiamondChargeBean.ListBean> list = listBean.getList();
                    if (list != null) {
                        // clear plus addAll keeps the same list instance that the adapter holds.
                        diamondList.clear();
                        diamondList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        }, params, "Recharge/coinList");
    }

    /**
     * Fetches the roll notices for type "coin" and hands them to the flipper.
     */
    private void loadNoticeList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "coin");
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<ChargeNoticeBean>>() {
                }.getType();
                BaseListBean<ChargeNoticeBean> baseBean = gson.fromJson(o.toString(), type);
                String code = baseBean.getCode();
                com.talrotro.cn.base.ListBean<ChargeNoticeBean> listBean = baseBean.getData();
                if ("0".equals(code) && listBean != null) {
                    List<ChargeNoticeBean> list = listBean.getList();
                    // repeat the first notice at the end so the flipper loops smoothly
                    if (!list.isEmpty()) {
                        // For example, notices A, B, C become A, B, C, A; the list returned by
                        // Gson is changed in place.
                        list.add(listBean.getList().get(0));
                    }
                    noticeViewFlipperLayout.setData(list);
                }
            }
        }, params, "Active/roll");
    }

    /**
     * Uses EventBus's default thread mode, so it runs on whichever thread posts the event.
     */
    @Subscribe
    public void goToGetReward(RechargeSocketBean socketBean) {
        String dialUrl = socketBean.getActiveUrl();
        String userId = SpUtils.getInstance().getString("userId", "");
        Intent rewardIntent = new Intent(getActivity(), WebViewActivity.class);
        rewardIntent.putExtra("title", "充值抽奖");
        // Appends with "&", so the active URL must already carry a query string; for example,
        // ".../dial?x=1" becomes ".../dial?x=1&tokenId=42" for user ID 42.
        rewardIntent.putExtra("paramsUrl", dialUrl + "&tokenId=" + userId);
        startActivity(rewardIntent);
        // Reloads the packages after the reward page is opened.
        loadDiamondList();
    }

    /**
     * Runs on the main thread and reloads the packages only when the pay result is "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePaySuccessEvent(PaySuccessEventBean eventBean) {
        String payResult = eventBean.getPayResult();
        if ("0".equals(payResult)) {
            loadDiamondList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wired through ChargeDiamondFragment_ViewBinding with a debounced click listener.
     */
    @OnClick(R.id.check_record_tv)
    public void checkAwardRecord() {
        startActivity(new Intent(getActivity(), RewardRecordActivity.class));
    }
}
