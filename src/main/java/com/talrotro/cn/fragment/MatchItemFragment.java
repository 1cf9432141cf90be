/*
 * Shows one match page, configured by the isAbroad argument: a banner, a price line, an animated
 * wave behind the match button and a radio group choosing VIP or ordinary matching. initView reads
 * the user type, VIP flag, prices and banner list from preferences. It then sets the colour theme
 * and the initial radio choice, and from then on the radio listener keeps vipMatchFlag and the
 * price in step. A tap on the match button either opens MatchingActivity at once when
 * MyApplication.matchPopParams is set, or asks for camera and audio permission and posts a match
 * request. A success code "0" then opens MatchingActivity and code "2008" opens a balance dialog.
 */
package com.talrotro.cn.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talrotro.cn.R;
import com.talrotro.cn.activity.MainActivity;
import com.talrotro.cn.activity.MatchingActivity;
import com.talrotro.cn.activity.RechargeActivity;
import com.talrotro.cn.activity.WebViewActivity;
import com.talrotro.cn.application.MyApplication;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseFragment;
import com.talrotro.cn.dialog.MessageDialog;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.GlideImageLoader;
import com.talrotro.cn.utils.PermissionHelper;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.view.GuideView;
import com.talrotro.cn.view.MyBanner;
import com.talrotro.cn.view.WaveView;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.HashMap;
import java.util.List;

public class MatchItemFragment extends BaseFragment {
    @BindView(R.id.banner)
    MyBanner banner;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.price_tv)
    TextView tvPrice;
    @BindView(R.id.wave_view)
    WaveView waveView;
    @BindView(R.id.match_text)
    TextView tvMatch;

    /**
     * Cast in onCreate, so the page assumes its host is MainActivity. That activity supplies the
     * guide flag, the loading dialog and the match pop view.
     */
    private MainActivity activity;

    /**
     * 用户VIP状态
     */
    private String vipState;
    /**
     * With userType "2", the red theme is used, the VIP choice is refused unless vipState is "1",
     * and a match pop view is created on success.
     */
    private String userType;
    /**
     * 普通匹配费用
     */
    private String ordinaryMatchCoin;
    /**
     * VIP匹配费用
     */
    private String vipMatchCoin;
    /**
     * 海外匹配费用
     */
    private String foreignMatchCoin;
    /**
     * Pixel sizes from 38dp and 16dp, set in initView before the first setPriceText call, which
     * reads them.
     */
    private int largeTextSize;
    private int smallTextSize;
    /**
     * Taken from the "isAbroad" argument in initView; stays false when there are no arguments.
     */
    private boolean isAbroad;

    private List<String> bannerUrls;

    /**
     * Holds "1" or "0". It is sent as "isVip" in the match request and passed as the "isVipMatch"
     * extra to MatchingActivity.
     */
    private String vipMatchFlag = "1";

    private PermissionHelper loginHelper;
    private GuideView guideView;
    private MessageDialog balanceDialog;

    public static MatchItemFragment newInstance(boolean isAbroad) {
        MatchItemFragment fragment = new MatchItemFragment();
        Bundle bundle = new Bundle();
        // The flag travels in the arguments Bundle, so initView can read it back after the
        // fragment is recreated.
        bundle.putBoolean("isAbroad", isAbroad);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        // This page keeps its own copy of these preferences, read apart from MatchFragment's copy.
        vipState = SpUtils.getInstance().getString("isVip", "0");
        userType = SpUtils.getInstance().getString("userType", "1");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        loginHelper = new PermissionHelper(activity);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_match_item;
    }

    @Override
    protected void initView() {
        // Posted so that the guide runs after tvMatch is laid out, because GuideView anchors on
        // R.id.match_text.
        tvMatch.post(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        });
        if("2".equals(userType)){
            tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FC2D51));
            waveView.setColor(ContextCompat.getColor(getContext(), R.color.color_FC2D51));
            tvMatch.setBackgroundResource(R.drawable.circle_fc2d51);
        }else{
            tvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.color_feac00));
            waveView.setColor(ContextCompat.getColor(activity, R.color.color_feac00));
            tvMatch.setBackgroundResource(R.drawable.circle_feac00);
        }
        initWaveView();
        // These must be set before any setPriceText call below, since that method sizes its spans
        // with them.
        largeTextSize = DensityUtils.getInstance().dp2px(activity, 38);
        smallTextSize = DensityUtils.getInstance().dp2px(activity, 16);
        // An unset price is "". setPriceText then gets a zero-length large span and draws the
        // whole line at the small size.
        vipMatchCoin = PreferenceHelper.getInstance().getString("vipMatchCoin", "");
        ordinaryMatchCoin = PreferenceHelper.getInstance().getString("ordinaryMatchCoin", "");
        foreignMatchCoin = PreferenceHelper.getInstance().getString("foreignMatchCoin", "");
        Bundle bundle = getArguments();
        if (bundle != null) {
            isAbroad = bundle.getBoolean("isAbroad");
        }
        // The abroad page starts with the foreign price. For user type "1" the radio group is made
        // INVISIBLE, so it keeps its space but cannot be tapped and the foreign price stays.
        if (isAbroad) {
            if("1".equals(userType)){
                radioGroup.setVisibility(View.INVISIBLE);
            }
            setPriceText(foreignMatchCoin);
            bannerUrls = PreferenceHelper.getInstance().getList("foreignBanner");
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            bannerUrls = PreferenceHelper.getInstance().getList("inlandBanner");
        }
        // check() runs before the listener is attached, so vipMatchFlag and, on the inland page,
        // the price are set by hand here.
        if ("1".equals(vipState)) {
            radioGroup.check(R.id.vip_rb);
            if (!isAbroad) {
                setPriceText(vipMatchCoin);
            }
            vipMatchFlag = "1";
        } else {
            radioGroup.check(R.id.unvip_rb);
            if (!isAbroad) {
                setPriceText(ordinaryMatchCoin);
            }
            vipMatchFlag = "0";
        }
        // Does nothing when the stored banner list is null or empty.
        initBanner();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: userType "2", vipState "0", user taps VIP. The flag becomes "1" and the
                // VIP price is shown, then the toast appears. group.check(unvip_rb) then fires
                // this listener again, which resets the flag to "0" and shows the ordinary price.
                if (R.id.vip_rb == checkedId) {
                    vipMatchFlag = "1";
                    setPriceText(vipMatchCoin);
                    if("2".equals(userType) && !"1".equals(vipState)){
                        ToastUtils.show(activity.getApplicationContext(), "该权限只有VIP才能使用哦");
                        group.check(R.id.unvip_rb);
                    }
                } else {
                    vipMatchFlag = "0";
                    setPriceText(ordinaryMatchCoin);
                }
            }
        });
    }

    /**
     * Shown only on the inland page (the one the match tab opens on) while MainActivity reports a
     * pending guide. Tapping the button starts a match, then closes the guide, reports completion
     * and clears the flag.
     */
    private void showGuide() {
        if (activity.getNeedGuide() && !isAbroad) {
            View guideMatch = getLayoutInflater().inflate(R.layout.guide_match, null);
            TextView tvKnown = guideMatch.findViewById(R.id.known_tv);
            tvKnown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guide button follows the same path as a tap. The guide flag is cleared
                    // last, after the match is started and completion is reported.
                    startMatch();
                    guideView.dismiss();
                    sendGuidanceFinished();
                    activity.setNeedGuide(false);
                }
            });

            // Anchors the custom guide view on the match button with a 10dp offset.
            guideView = new GuideView.GuideViewBuilder(activity)
                    .setTargetId(R.id.match_text)
                    .setCustomView(guideMatch)
                    .setRadius(40)
                    .setPosition(0)
                    .setOffset(DensityUtils.getInstance().dp2px(activity, 10))
                    .build();

            guideView.show();
        }
    }

    /**
     * Fire-and-forget: both callbacks ignore the result, so a failed report is not retried.
     */
    private void sendGuidanceFinished(){
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("type", "finish");
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(Object data) {

            }
        }, requestMap, "Novice/guidance");
    }

    private void initBanner() {
        if (bannerUrls == null || bannerUrls.isEmpty()) return;
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(bannerUrls);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        // Auto-play moves to the next slide every 3000 ms.
        banner.setDelayTime(3000);
        banner.start();
    }

    private void initWaveView() {
        // The wave circles grow from a 33dp to a 55dp radius over 2000 ms at constant speed.
        // onResume and onPause restart and stop the wave with the page.
        waveView.setInitialRadius(DensityUtils.getInstance().dp2px(activity, 33f));
        waveView.setMaxRadius(DensityUtils.getInstance().dp2px(activity, 55f));
        waveView.setDuration(2000);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setInterpolator(new LinearInterpolator());
        waveView.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        waveView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        waveView.stop();
    }

    @Override
    protected void initData() {

    }

    /**
     * Sizes the text by position. The first text.length() characters of the formatted string use
     * largeTextSize and the rest use smallTextSize; for example, with text "30", characters 0–1
     * are large.
     */
    private void setPriceText(String text) {
        String str = getString(R.string.str_match_price, text);
        SpannableString priceString = new SpannableString(str);
        priceString.setSpan(new AbsoluteSizeSpan(largeTextSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceString.setSpan(new AbsoluteSizeSpan(smallTextSize), text.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(priceString);
    }

    /**
     * Reached from the match button through the view binding and from the guide button. A non-null
     * matchPopParams skips both the permission check and the request. When permission is denied,
     * nothing happens.
     */
    @OnClick(R.id.match_text)
    public void startMatch() {
        if(MyApplication.matchPopParams != null){
            startMatchingActivity();
        }else{
            loginHelper.requestCameraAndAudioPermission(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    requestMatch();
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    private void startMatchingActivity() {
        Intent intent = new Intent(activity, MatchingActivity.class);
        // isAbroad is passed as a boolean and the VIP choice as the string flag.
        intent.putExtra("isAbroad", isAbroad);
        intent.putExtra("isVipMatch", vipMatchFlag);
        startActivity(intent);
    }

    private void requestMatch() {
        // The loading dialog shown here is hidden in both callbacks, before any other handling.
        activity.showLoadingDialog();
        HashMap<String, Object> requestMap = new HashMap<>();
        // overSeas is "1" only on the abroad page with no pending guide. On the inland page, or
        // while a guide is pending, it is "0".
        if (isAbroad && !activity.getNeedGuide()) {
            requestMap.put("overSeas", "1");
        } else {
            requestMap.put("overSeas", "0");
        }
        requestMap.put("isVip", vipMatchFlag);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                activity.hideLoadingDialog();
                Gson gson = new Gson();
                // The response text is parsed into a BaseBean, and only its code decides what
                // follows.
                BaseBean bean = gson.fromJson(data.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    // For type "2" the host builds its match pop view before MatchingActivity
                    // starts.
                    if("2".equals(userType)){
                        activity.createMatchPopView();
                    }
                    startMatchingActivity();
                } else if ("2008".equals(bean.getCode())) {
                    showBalanceDialog();
                } else {
                    ToastUtils.show(activity.getApplicationContext(), bean.getMsg());
                }
            }

            @Override
            public void onError(Object data) {
                activity.hideLoadingDialog();
                ToastUtils.show(activity.getApplicationContext(), "匹配失败，请稍后再试！");
            }
        }, requestMap, "Match/userAnchorMatch");
    }

    /**
     * Built once and reused. Both buttons dismiss the dialog before launching anything. The left
     * button opens a web page with the "userId" preference ("" when unset) in its query. The right
     * button opens RechargeActivity without a tab extra.
     */
    private void showBalanceDialog() {
        if (balanceDialog == null) {
            balanceDialog = new MessageDialog(activity, "余额不足，不能发起视频通话哦", true);
            balanceDialog.setLeftText("去赚钱");
            balanceDialog.setRightText("去充值");
            balanceDialog.setLeftStyle(R.color.color_ffffff, R.drawable.solid_feac00_corner_6_bg);
            balanceDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    balanceDialog.dismiss();
                    String userId = SpUtils.getInstance().getString("userId", "");
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("title", "分享有礼");
                    intent.putExtra("paramsUrl", "http://app.matchapp.example/active/tg/usershare.html?uid=" + userId + "&type=share");
                    startActivity(intent);
                }
            });

            balanceDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    balanceDialog.dismiss();
                    Intent intent = new Intent(activity, RechargeActivity.class);
                    startActivity(intent);
                }
            });
        }
        balanceDialog.show();
    }
}
