/*
 * Hosts two match pages in a ViewPager: inland at index 0 and abroad at index 1. The pager's
 * selection is kept in step with a two-button radio group and two underline views. Moving to the
 * abroad page, by tapping or swiping, checks the user type and VIP flag that initView cached from
 * SpUtils. User type "2" gets a notice dialog, and any other type with VIP flag "0" gets a VIP
 * prompt. The fragment stays registered on EventBus from onCreate to onDestroy, so a VIP-purchase
 * event can close that prompt and a switch event can return the pager to the inland page.
 */
package com.talrotro.cn.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;

import com.talrotro.cn.R;
import com.talrotro.cn.activity.RechargeActivity;
import com.talrotro.cn.base.BaseFragment;
import com.talrotro.cn.bean.event.OpenVipSuccessEvent;
import com.talrotro.cn.bean.event.SwitchInnerEvent;
import com.talrotro.cn.dialog.ConfirmDialog;
import com.talrotro.cn.dialog.MessageDialog;
import com.talrotro.cn.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import me.shihao.library.XRadioGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchFragment extends BaseFragment {
    @BindView(R.id.match_rg)
    XRadioGroup radioGroup;
    @BindView(R.id.abroad_rb)
    RadioButton rbAbroad;
    @BindView(R.id.inland_rb)
    RadioButton rbInland;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.underline_01)
    View viewline1;
    @BindView(R.id.underline_02)
    View viewline2;

    /**
     * Cached "isVip" preference, "0" when absent; read in initView and read again when the VIP
     * prompt closes.
     */
    private String vipState;
    /**
     * Cached "userType" preference, "1" when absent; "2" blocks the abroad page with the notice
     * dialog whatever the VIP state.
     */
    private String userType;

    /**
     * The order of the adds in initView fixes the page indices (0 inland, 1 abroad), and both
     * listeners below rely on them.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MatchPagerAdapter pagerAdapter;
    private MessageDialog vipDialog;
    private ConfirmDialog overseasDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy, so the two subscriber methods receive events on the
        // main thread for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_match;
    }

    @Override
    protected void initView() {
        vipState = SpUtils.getInstance().getString("isVip", "0");
        userType = SpUtils.getInstance().getString("userType", "1");
        // newInstance(false) builds the inland page; adding it first puts it at index 0.
        MatchItemFragment inlandFragment = MatchItemFragment.newInstance(false);
        MatchItemFragment abroadFragment = MatchItemFragment.newInstance(true);
        fragments.add(inlandFragment);
        fragments.add(abroadFragment);
        // The child fragment manager makes this fragment, rather than the activity, the owner of
        // the two page fragments.
        pagerAdapter = new MatchPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        radioGroup.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Handles tab taps. It moves the pager, swaps which underline is visible and, for the abroad
     * tab, runs the same gate as onPageSelected.
     */
    private XRadioGroup.OnCheckedChangeListener checkedListener = new XRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(XRadioGroup radioGroup, int checkedId) {
            switch (checkedId) {
                case R.id.inland_rb:
                    viewPager.setCurrentItem(0, true);
                    viewline1.setVisibility(View.VISIBLE);
                    viewline2.setVisibility(View.GONE);
                    break;
                case R.id.abroad_rb:

                    viewPager.setCurrentItem(1, true);

                    viewline1.setVisibility(View.GONE);
                    viewline2.setVisibility(View.VISIBLE);
                    // Type "2" is tested first, so userType "2" with vipState "1" still gets the
                    // notice and never reaches the VIP check.
                    if("2".equals(userType)){
                        showOverseasOnlyDialog();
                    }else{
                        if ("0".equals(vipState)) {
                            showVipDialog();
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Built once and reused. Closing it by any route runs the dismiss listener, which selects page
     * 0, so type-"2" users end up back on the inland page.
     */
    private void showOverseasOnlyDialog() {
        if (overseasDialog == null) {
            overseasDialog = new ConfirmDialog(getActivity(), "仅国外用户才能使用哦", false);
            overseasDialog.setOkText("知道了");
            overseasDialog.setCanceledOnTouchOutside(false);
            overseasDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    viewPager.setCurrentItem(0);
                }
            });
            overseasDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() also fires the dismiss listener above, which selects page 0 as
                    // well.
                    overseasDialog.dismiss();
                    viewPager.setCurrentItem(0);
                }
            });
        }
        overseasDialog.show();
    }

    /**
     * Built once and reused. The right button opens RechargeActivity with extra "tab" = "tabVip"
     * but leaves the dialog open.
     */
    private void showVipDialog() {
        if (vipDialog == null) {
            vipDialog = new MessageDialog(getActivity(), "抱歉，需要VIP才能激活该功能", true);
            vipDialog.setLeftText("取消");
            vipDialog.setRightText("立即开通");
            vipDialog.setCanceledOnTouchOutside(false);
            vipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The flag is read again instead of trusting the field.
                    // receiveOpenVipSuccessEvent writes "1" before dismissing, so after a purchase
                    // the value read here is "1" and the pager stays on the abroad page; otherwise
                    // it returns to index 0.
                    vipState = SpUtils.getInstance().getString("isVip", "0");
                    if("0".equals(vipState)){
                        viewPager.setCurrentItem(0);
                    }
                }
            });

            vipDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RechargeActivity.class);
                    intent.putExtra("tab", "tabVip");
                    startActivity(intent);
                }
            });
        }
        vipDialog.show();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Any position other than 0 is treated as the abroad page; the adapter holds only two.
            if (position == 0) {
                rbInland.setChecked(true);
            } else {
                // Keeps the tab in step with a swipe and then applies the same user-type and VIP
                // gate as a tab tap.
                rbAbroad.setChecked(true);
                if("2".equals(userType)){
                    showOverseasOnlyDialog();
                }else{
                    if ("0".equals(vipState)) {
                        showVipDialog();
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void initData() {

    }

    private class MatchPagerAdapter extends FragmentPagerAdapter {
        public MatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance from the list instead of creating a new page, so the
            // list order is the page order.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Marks the user as VIP in preferences and closes the VIP prompt if it is showing. The
     * vipState field is refreshed only through that prompt's dismiss listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenVipSuccessEvent(OpenVipSuccessEvent event) {
        SpUtils.getInstance().putString("isVip", "1");
        if (vipDialog != null) {
            if (vipDialog.isShowing()) {
                vipDialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchInner(SwitchInnerEvent event) {
        viewPager.setCurrentItem(0);
    }
}
