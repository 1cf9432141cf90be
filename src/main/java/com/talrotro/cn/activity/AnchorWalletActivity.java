/*
 * Shows the anchor's wallet: three sums loaded from the server, a rolling notice strip, and a
 * two-page pager of income and withdrawal lists that a radio group switches. initView builds the
 * two fragments and wires the radio group and the pager so each follows the other. initData then
 * sends two independent POSTs, and their callbacks fill the sums and the notice strip. A guide
 * overlay may be shown over the withdraw button; dismissing it reports to the server and stores a
 * local flag. The withdraw text opens WithdrawCashActivity and the back image finishes the
 * activity.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.LazyLoadFragment;
import com.talrotro.cn.base.ListBean;
import com.talrotro.cn.bean.ChargeNoticeBean;
import com.talrotro.cn.bean.WalletInfoBean;
import com.talrotro.cn.fragment.IncomeFragment;
import com.talrotro.cn.fragment.WithdrawCashFragment;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.PercentUtils;
import com.talrotro.cn.view.GuideView;
import com.talrotro.cn.view.NoticeViewFlipperLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主播钱包
 */

public class AnchorWalletActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.withdraw_tv)
    TextView tvWithdraw;
    @BindView(R.id.current_sum_tv)
    TextView tvCurrentSum;
    @BindView(R.id.total_sum_tv)
    TextView tvTotalSum;
    @BindView(R.id.withdraw_sum_tv)
    TextView tvWithdrawSum;
    @BindView(R.id.notice_view_fillper)
    NoticeViewFlipperLayout noticeViewFlipperLayout;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.income_rb)
    RadioButton rbIncome;
    @BindView(R.id.withdraw_rb)
    RadioButton rbWithdraw;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Page order is set by insertion order in initView: index 0 is income and index 1 is
     * withdrawal. This matches the radio mapping in both listeners, and the adapter reads this
     * list directly.
     */
    private List<LazyLoadFragment> fragments = new ArrayList<>();
    private WalletPagerAdapter pagerAdapter;
    /**
     * Assigned only when the guide is actually built; the dismiss click uses it, which works
     * because that click can only happen after build and show.
     */
    private GuideView guideView;

    @Override
    public int initContentView() {
        return R.layout.activity_anchor_wallet;
    }

    @Override
    public void initView() {
        super.initView();
        showWalletGuide();
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        IncomeFragment incomeFragment = new IncomeFragment();
        WithdrawCashFragment withdrawFragment = new WithdrawCashFragment();
        fragments.add(incomeFragment);
        fragments.add(withdrawFragment);
        // The adapter is created after both fragments are added, so getCount reports 2 when the
        // pager first lays out.
        pagerAdapter = new WalletPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Radio to pager: the income button selects page 0, and any other checked id selects page 1.
     * Paired with pageChangeListener, a change on either side is echoed once to the other side,
     * and then both agree.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (R.id.income_rb == checkedId) {
                viewPager.setCurrentItem(0, true);
            } else {
                viewPager.setCurrentItem(1, true);
            }
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Pager to radio: swiping to a page checks the matching button, so the tabs follow the
            // page.
            if (position == 0) {
                rbIncome.setChecked(true);
            } else {
                rbWithdraw.setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void initData() {
        super.initData();
        // The two requests are independent and may complete in either order; each callback writes
        // only its own views.
        loadWalletInfo();
        loadNoticeList();
    }

    /**
     * 加载钱包数据
     */
    private void loadWalletInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "common");
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument WalletInfoBean at
                // runtime. Gson needs this to build the nested bean rather than a generic map.
                Type type = new TypeToken<BaseBean<WalletInfoBean>>() {
                }.getType();
                BaseBean<WalletInfoBean> baseBean = gson.fromJson(data.toString(), type);
                String code = baseBean.getCode();
                // Only code "0" with non-null data fills the sums. Any other code, a null data
                // object, or an onError call leaves the three TextViews as they were.
                if ("0".equals(code)) {
                    WalletInfoBean walletInfoBean = baseBean.getData();
                    if (walletInfoBean != null) {
                        String balance = walletInfoBean.getBalance(); // 当前收入
                        String amount = walletInfoBean.getAmount(); // 累计收入
                        String incomeCheckout = walletInfoBean.getIncomeCheckout(); // 累计提现
                        // Each raw string from the bean goes through PercentUtils.formatPercent
                        // before it is displayed: balance, then amount, then incomeCheckout.
                        tvCurrentSum.setText(PercentUtils.formatPercent(balance));
                        tvTotalSum.setText(PercentUtils.formatPercent(amount));
                        tvWithdrawSum.setText(PercentUtils.formatPercent(incomeCheckout));
                    }
                }
            }

            @Override
            public void onError(Object error) {

            }
        }, params, "Account/checkoutInfo");
    }

    /**
     * 加载充值公告列表
     */
    private void loadNoticeList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "coin");
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<ChargeNoticeBean>>() {
                }.getType();
                // obj.toString() must yield the JSON body; the items sit two levels down, under
                // data and then list.
                BaseListBean<ChargeNoticeBean> baseListBean = gson.fromJson(obj.toString(), type);
                String code = baseListBean.getCode();
                ListBean<ChargeNoticeBean> listBean = baseListBean.getData();
                // The list reaches the flipper only when the code is "0" and the data wrapper is
                // non-null; the inner list itself is passed as returned.
                if ("0".equals(code) && listBean != null) {
                    List<ChargeNoticeBean> rosterInfoBeans = listBean.getList();
                    noticeViewFlipperLayout.setData(rosterInfoBeans);
                }
            }

            @Override
            public void onError(Object error) {

            }
        }, params, "Active/roll");
    }

    /**
     * 启动提现页面
     */
    @OnClick(R.id.withdraw_tv)
    public void startWithdrawCashActivity() {
        Intent intent = new Intent(this, WithdrawCashActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    /**
     * 钱包页面引导图
     */
    private void showWalletGuide() {
        // A missing key reads as "1", so the guide appears only when some other string is stored
        // under walletGuide. Dismissing the guide writes "1" back.
        String str = SpUtils.getInstance().getString("walletGuide", "1");
        if (!"1".equals(str)) {
            // Posting defers building the guide to a later pass of the main thread, after initView
            // has returned.
            radioGroup.post(new Runnable() {
                @Override
                public void run() {
                    View guidView = getLayoutInflater().inflate(R.layout.guide_wallet, null);
                    TextView tvKnown = guidView.findViewById(R.id.known_tv);
                    tvKnown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click dismisses the overlay, reports completion to the server,
                            // then stores "1" locally so the next visit skips the guide. The local
                            // write does not wait for the request.
                            guideView.dismiss();
                            requestGuidance();
                            SpUtils.getInstance().putString("walletGuide", "1");
                        }
                    });
                    // Anchors the custom view to the withdraw text, with offsets and padding
                    // converted from dp to pixels for the current screen density.
                    guideView = new GuideView.GuideViewBuilder(AnchorWalletActivity.this)
                            .setTargetId(R.id.withdraw_tv)
                            .setCustomView(guidView)
                            .setRadius(12)
                            .setOffsetX(DensityUtils.getInstance().dp2px(AnchorWalletActivity.this, -5))
                            .setOffsetY(DensityUtils.getInstance().dp2px(AnchorWalletActivity.this, -15))
                            .setPadding(DensityUtils.getInstance().dp2px(AnchorWalletActivity.this, -20))
                            .setPosition(0)
                            .build();
                    guideView.show();
                }
            });
        }
    }

    /**
     * 更新引导页已完成状态
     */
    private void requestGuidance() {
        // The POST to Novice/guidance with type "wallet" is sent and not tracked; both callbacks
        // ignore the outcome.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "wallet");
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(Object error) {

            }
        }, params, "Novice/guidance");
    }

    /**
     * 钱包适配器
     */
    private class WalletPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both overrides read the activity's fragments list, so the list must be filled before the
         * adapter is attached.
         */
        public WalletPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
