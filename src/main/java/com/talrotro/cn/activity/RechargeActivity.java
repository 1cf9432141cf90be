/*
 * Shows the wallet screen: a two-page ViewPager holding a diamond-recharge fragment and a VIP
 * fragment, kept in step with a two-button RadioGroup, with a header showing the coin count and
 * VIP badge. The "tab" intent extra, read in getBundleData, picks the starting page in initView.
 * Checking a radio button moves the pager, and selecting a page checks the matching button, so the
 * two stay in step whichever one the user touches. Each onResume fetches the user's info, fills
 * the header through showVipStatus and caches the coin count, VIP level and VIP flag in SpUtils.
 */
package com.talrotro.cn.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.talrotro.cn.base.LazyLoadFragment;
import com.talrotro.cn.bean.UserInfoBean;
import com.talrotro.cn.fragment.ChargeDiamondFragment;
import com.talrotro.cn.fragment.OpenVipFragment;
import com.talrotro.cn.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：我的钱包
 */
public class RechargeActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.charge_tab_rg)
    RadioGroup radioGroup;
    @BindView(R.id.diamond_charge_rb)
    RadioButton rbDiamond;
    @BindView(R.id.vip_charge_rb)
    RadioButton rbVip;
    @BindView(R.id.diamond_num_tv)
    TextView tvDiamondNum;
    @BindView(R.id.vip_flag_img)
    ImageView imgVipFlag;
    @BindView(R.id.vip_flag_tv)
    TextView tvVipFlag;
    @BindView(R.id.wallet_vp)
    ViewPager viewPager;
    /**
     * Starting tab requested by the caller through the "tab" intent extra.
     */
    private String tabName;

    /**
     * Page order matters: index 0 is the diamond fragment and index 1 the VIP fragment, which
     * matches the positions both listeners use.
     */
    private List<LazyLoadFragment> fragments = new ArrayList<>();
    private WalletPagerAdapter pagerAdapter;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        tabName = getIntent().getStringExtra("tab");
    }

    @Override
    public int initContentView() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initView() {
        super.initView();
        // The listener is attached before the setChecked calls below, so checking the VIP button
        // there also moves the pager to page 1.
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        ChargeDiamondFragment chargeDiamondFragment = new ChargeDiamondFragment();
        OpenVipFragment openVipFragment = new OpenVipFragment();
        fragments.add(chargeDiamondFragment);
        fragments.add(openVipFragment);
        pagerAdapter = new WalletPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Comparing against the literal first means a missing extra (null) does not throw and
        // falls into the diamond branch.
        if ("tabVip".equals(tabName)) {
            rbVip.setChecked(true);
            openVipFragment.setVisibleToUser(true);
        } else {
            rbDiamond.setChecked(true);
            chargeDiamondFragment.setVisible(true);
        }
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any id other than the diamond button, in practice the VIP button, selects page 1;
            // the true flag animates the swap.
            if (R.id.diamond_charge_rb == checkedId) {
                viewPager.setCurrentItem(0, true);
            } else {
                viewPager.setCurrentItem(1, true);
            }
        }
    };

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the balance and badge current when the user returns
        // from another screen.
        loadUserInfo();
    }

    private void loadUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> responseBean = gson.fromJson(object.toString(), type);
                String code = responseBean.getCode();
                UserInfoBean userInfoBean = responseBean.getData();
                // Only code "0" with a non-null data object counts as success; any other code, or
                // a failed request, leaves the header and cached values as they were.
                if ("0".equals(code) && userInfoBean != null) {
                    String coin = userInfoBean.getUserCoin();
                    String isVip = userInfoBean.getIsVip();
                    String vipLevel = userInfoBean.getVipLevel();
                    String expireTimeStr = userInfoBean.getVipData();
                    showVipStatus(coin, isVip, vipLevel, expireTimeStr);
                    // Cached under "coinNum", "vipLevel" and "isVip" so the values outlive this
                    // screen.
                    SpUtils.getInstance().putString("coinNum", coin);
                    SpUtils.getInstance().putString("vipLevel", vipLevel);
                    SpUtils.getInstance().putString("isVip", isVip);
                }
            }

            @Override
            public void onError(Object object) {

            }
        }, params, "UserInfo/getMyInfo");
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 checks the diamond button and any other position checks the VIP button,
            // which in turn fires checkedChangeListener.
            if (position == 0) {
                rbDiamond.setChecked(true);
            } else {
                rbVip.setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Writes the coin count and expiry text as given, then picks the badge: isVip "1" with level
     * "1" shows the gold image and level "2" the silver one; any other level leaves the previous
     * image in place, and any isVip other than "1" shows the non-VIP image.
     */
    public void showVipStatus(String coinNum, String isVip, String vipLevel, String vipExpireTime) {
        tvDiamondNum.setText(coinNum);
        tvVipFlag.setText(vipExpireTime);
        if ("1".equals(isVip)) {  //是VIP用户
            if ("1".equals(vipLevel)) {
                imgVipFlag.setImageResource(R.mipmap.my_wallet_gold_vip_img);
            } else if ("2".equals(vipLevel)) {
                imgVipFlag.setImageResource(R.mipmap.my_wallet_silver_vip_img);
            }
        } else {  //非VIP用户
            imgVipFlag.setImageResource(R.mipmap.my_wallet_unvip_img);
        }

    }

    /**
     * Serves the shared fragments list by index; FragmentPagerAdapter keeps each fragment in the
     * FragmentManager once it has been created.
     */
    private class WalletPagerAdapter extends FragmentPagerAdapter {
        public WalletPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
