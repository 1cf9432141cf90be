/*
 * Builds the personal-center screen. initView picks the anchor or ordinary-user layout and fills
 * the header from values cached in SpUtils; each onResume then posts to UserInfo/getMyInfo,
 * refreshes the header, coin balance and VIP remaining time, and saves the result through
 * UserInfoManager. Click handlers each open one screen, two of them building a web page address
 * from the stored user id and ApiClient common parameters. After layout, showGuide may overlay a
 * guide: anchors get one tied to a stored flag and reported to Novice/guidance, ordinary users one
 * governed by MainActivity.
 */
package com.talrotro.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.activity.AccountDetailActivity;
import com.talrotro.cn.activity.AnchorWalletActivity;
import com.talrotro.cn.activity.CallRecordActivity;
import com.talrotro.cn.activity.EditPersonalInfoActivity;
import com.talrotro.cn.activity.FreeWelfareActivity;
import com.talrotro.cn.activity.GuideForNewUserActivity;
import com.talrotro.cn.activity.MainActivity;
import com.talrotro.cn.activity.MessageChatActivity;
import com.talrotro.cn.activity.MyAttentionActivity;
import com.talrotro.cn.activity.MyQuoteActivity;
import com.talrotro.cn.activity.RechargeActivity;
import com.talrotro.cn.activity.SetActivity;
import com.talrotro.cn.activity.SquareActivity;
import com.talrotro.cn.activity.TaskRewardActivity;
import com.talrotro.cn.activity.VisitorRecordActivity;
import com.talrotro.cn.activity.WebViewActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseFragment;
import com.talrotro.cn.bean.UserInfoBean;
import com.talrotro.cn.net.ApiClient;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.HeadImageLoader;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.UserInfoManager;
import com.talrotro.cn.view.GuideView;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 个人中心界面
 */
public class MyFragment extends BaseFragment {

    /**
     * The guide currently on screen, so its "known" button can hide it; assigned in showGuide
     * before that button can be clicked.
     */
    private GuideView guideView;

    //用户头像
    private String avatarUrl;
    //用户昵称
    private String nickName;
    //用户id
    private String userId;
    //关注数量
    private String attentionNum;

    //是否主播
    private boolean isAnchor;
    /**
     * Created in onCreate and reused for every getMyInfo response.
     */
    private Gson gson;
    /**
     * getNeedGuide and selectNearbyTab need a MainActivity, so a host of another type makes the
     * cast in onCreate throw.
     */
    private MainActivity activity;

    @BindView(R.id.head_img)
    ImageView imgHead;

    @BindView(R.id.nick_name_tv)
    TextView tvNickName;

    @BindView(R.id.id_tv)
    TextView tvIdNum;

    @BindView(R.id.watch_tv)
    TextView tvWatchNum;

    @BindView(R.id.anchor_layout)
    LinearLayout llAnchor;

    @BindView(R.id.user_layout)
    RelativeLayout llUser;

    @BindView(R.id.user_info_layout)
    RelativeLayout rlUserInfo;

    @BindView(R.id.coin_num_tv)
    TextView tvCoinNum;

    @BindView(R.id.vip_tv)
    TextView tvVipData;

    /**
     * Besides opening free welfare, this view's post schedules showGuide, and it is the target of
     * the ordinary-user guide.
     */
    @BindView(R.id.free_welfare_tv)
    TextView tvFreeWelfare;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        activity = (MainActivity) getActivity();
    }

    @Override
    public void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        String userType = SpUtils.getInstance().getString("userType", "1");
        // True only when the stored type is "2"; with nothing stored the default "1" makes it
        // false.
        isAnchor = "2".equals(userType);
    }

    @Override
    protected void initData() {

    }

    @Override
    public int setContentView() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        // Queued on the view so showGuide runs after this pass, once the layout is attached and
        // the guide's target views have been placed.
        tvFreeWelfare.post(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        });

        // Anchors swap the user section for the anchor section and change the header background;
        // ordinary users keep the layout defaults.
        if (isAnchor) {
            llAnchor.setVisibility(View.VISIBLE);
            llUser.setVisibility(View.GONE);

            rlUserInfo.setBackgroundResource(R.mipmap.anchor_my_top_bg);
        }

        // Cached values let the header show at once; missing keys give empty strings until
        // getMyInfo answers.
        avatarUrl = SpUtils.getInstance().getString("avatar", "");
        nickName = SpUtils.getInstance().getString("nickName", "");
        userId = SpUtils.getInstance().getString("userId", "");
        attentionNum = SpUtils.getInstance().getString("attentionNum", "");
        bindHeader();
    }

    /**
     * Shared by the cached and fresh paths; id and attention count go through format strings, so
     * empty values still render the surrounding text.
     */
    private void bindHeader() {
        HeadImageLoader.loadHeadImage(activity, avatarUrl, imgHead);
        tvNickName.setText(nickName);
        tvIdNum.setText(getString(R.string.str_id_number, userId));
        tvWatchNum.setText(getString(R.string.attention_num, attentionNum));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on each resume so changes made on edit, recharge or attention screens appear
        // on return.
        loadMyInfo();
    }

    /**
     * 拉取个人信息
     */
    private void loadMyInfo() {
        HashMap<String, Object> params = new HashMap<>();
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> t = gson.fromJson(object.toString(), type);
                String code = t.getCode();
                UserInfoBean userInfoBean = t.getData();
                // Only code "0" with non-null data updates anything; other codes and errors leave
                // the cached header and earlier text in place.
                if ("0".equals(code)) {
                    if (userInfoBean != null) {
                        avatarUrl = userInfoBean.getUserIcon();
                        nickName = userInfoBean.getNickname();
                        userId = userInfoBean.getId();
                        attentionNum = userInfoBean.getAttentionNum();

                        tvCoinNum.setText(getString(R.string.diamond_remain_num, userInfoBean.getUserCoin()));

                        String surplusTime;

                        // A non-VIP shows "0天", VIP level "1" shows the permanent label, and any
                        // other VIP level shows the days remaining.
                        if ("1".equals(userInfoBean.getIsVip())) {
                            if ("1".equals(userInfoBean.getVipLevel())) {
                                surplusTime = "永久";
                            } else {
                                // vipExpire is read as seconds since the epoch and scaled to
                                // milliseconds; it must parse as a long.
                                long vipExpire = Long.parseLong(userInfoBean.getVipExpire());
                                long expireMills = vipExpire * 1000;
                                long surplusMills = expireMills - System.currentTimeMillis();

                                // Whole days left, truncated, plus one: 36 hours left is
                                // 129,600,000 ms, divided by 86,400,000 gives 1, shown as 2天; 5
                                // hours left gives 0, shown as 1天.
                                int dayNum = (int) (surplusMills / (1000 * 60 * 60 * 24)) + 1;
                                surplusTime = dayNum + "天";
                            }

                        } else {
                            surplusTime = "0天";
                        }

                        tvVipData.setText(getString(R.string.vip_data, surplusTime));

                        // The fields were reassigned above, so rebinding shows the server values.
                        bindHeader();

                        //同步数据至UserInfoManager
                        UserInfoManager.getInstance().saveUserInfo(userInfoBean);
                    }
                }
            }

            @Override
            public void onError(Object object) {

            }
        }, params, "UserInfo/getMyInfo");
    }

    /**
     * 打开设置界面
     */
    @OnClick(R.id.set_image)
    public void startSetActivity() {
        Intent intent = new Intent(getActivity(), SetActivity.class);
        startActivity(intent);
    }

    /**
     * 打开资料编辑界面
     */
    @OnClick(R.id.edit_img)
    public void startEditInfoActivity() {
        Intent intent = new Intent(getActivity(), EditPersonalInfoActivity.class);
        startActivity(intent);
    }

    /**
     * 我的关注界面
     */
    @OnClick(R.id.watch_layout)
    public void startMyAttentionActivity() {
        Intent intent = new Intent(getActivity(), MyAttentionActivity.class);
        startActivity(intent);
    }

    /**
     * 我的钱包界面
     */
    @OnClick(R.id.my_wallet_layout)
    public void startWalletActivity() {
        Intent intent = new Intent(getActivity(), RechargeActivity.class);
        startActivity(intent);
    }

    /**
     * 打开账户明细界面
     */
    @OnClick(R.id.account_detail_layout)
    public void startAccountDetailActivity() {
        Intent intent = new Intent(getActivity(), AccountDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 通话记录界面
     */
    @OnClick({R.id.call_record_img, R.id.call_record_layout})
    public void startCallRecordActivity() {
        Intent intent = new Intent(getActivity(), CallRecordActivity.class);
        startActivity(intent);
    }

    /**
     * 访客记录界面
     */
    @OnClick({R.id.visitor_img, R.id.visitor_layout})
    public void startVisitorRecordActivity() {
        Intent intent = new Intent(getActivity(), VisitorRecordActivity.class);
        startActivity(intent);
    }

    /**
     * 主播钱包界面
     */
    @OnClick(R.id.wallet_img)
    public void startAnchorWalletActivity() {
        Intent intent = new Intent(getActivity(), AnchorWalletActivity.class);
        startActivity(intent);
    }

    /**
     * 我的报价界面
     */
    @OnClick(R.id.my_quote_layout)
    public void startMyQuoteActivity() {
        Intent intent = new Intent(getActivity(), MyQuoteActivity.class);
        startActivity(intent);
    }

    /**
     * 打开任务奖励界面
     */
    @OnClick(R.id.task_reward_layout)
    public void startMissionRewardActivity() {
        Intent intent = new Intent(getActivity(), TaskRewardActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.square_layout)
    public void startSquareActivity() {
        startActivity(new Intent(getActivity(), SquareActivity.class));
    }

    /**
     * 打开分享有礼界面
     */
    @OnClick(R.id.invite_anchor_layout)
    public void startShareWebActivity() {
        // Reads the user id from preferences at click time, not from the userId field, appends it
        // and ApiClient.getCommonParams to the share page address, and passes title and address to
        // WebViewActivity as "title" and "paramsUrl".
        String userId = SpUtils.getInstance().getString("userId", "");
        String paramsUrl = "http://web.example/active/tg/usershare.html?uid=" + userId + "&type=share&" + ApiClient.getCommonParams();

        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "分享有礼");
        intent.putExtra("paramsUrl", paramsUrl);
        startActivity(intent);
    }

    /**
     * 打开推广赚钱界面
     */
    @OnClick(R.id.share_img)
    public void startAnchorShareActivity() {
        // Works like the share handler, with the promotion page and title.
        String userId = SpUtils.getInstance().getString("userId", "");
        String paramsUrl = "http://web.example/active/tg/index.html?uid=" + userId + "&type=share&" + ApiClient.getCommonParams();

        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "推广赚钱");
        intent.putExtra("paramsUrl", paramsUrl);
        startActivity(intent);
    }

    /**
     * 打开新手引导界面
     */
    @OnClick(R.id.guide_layout)
    public void startGuideActivity() {
        Intent intent = new Intent(getActivity(), GuideForNewUserActivity.class);
        startActivity(intent);
    }

    /**
     * 打开联系客服界面
     */
    @OnClick({R.id.custom_service_img, R.id.custom_service_tv})
    public void contactCustomerService() {
        // Opens chat with no TO_UID or nickName extras, unlike rows opened from the message list.
        Intent intent = new Intent(getActivity(), MessageChatActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.free_welfare_tv)
    public void startFreeWelfareActivity() {
        Intent intent = new Intent(getActivity(), FreeWelfareActivity.class);
        startActivity(intent);
    }

    /**
     * 展示新手引导
     */
    private void showGuide() {
        // The anchor guide shows only when personalCenterGuide holds something other than "1"; a
        // missing key reads as "1", so nothing shows until another value has been stored.
        if (isAnchor) {
            String personalCenterGuide = SpUtils.getInstance().getString("personalCenterGuide", "1");
            if (!"1".equals(personalCenterGuide)) {
                View anchorGuideView = getLayoutInflater().inflate(R.layout.guide_anchor_my, null);
                TextView tvKnown = anchorGuideView.findViewById(R.id.known_tv);
                tvKnown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the overlay, reports it to the server, then stores "1" so later
                        // calls skip it.
                        guideView.hide();
                        reportGuideShown();

                        SpUtils.getInstance().putString("personalCenterGuide", "1");
                    }
                });

                // Anchored on the edit icon, with both offsets of -20 dp converted to pixels for
                // the screen density.
                guideView = new GuideView.Builder(activity)
                        .setTargetViewId(R.id.edit_img)
                        .setCustomGuideView(anchorGuideView)
                        .setRadius(12)
                        .setOffsetY(DensityUtils.getInstance().dp2px(activity, -20f))
                        .setOffsetX(DensityUtils.getInstance().dp2px(activity, -20f))
                        .setDirection(0)
                        .build();

                guideView.show();
            }
        } else {
            // The user guide's button hides this guide and switches MainActivity to the nearby
            // tab. It stores no flag.
            if (activity.getNeedGuide()) {
                View guideMessageView = getLayoutInflater().inflate(R.layout.guide_my, null);
                TextView tvKnown = guideMessageView.findViewById(R.id.known_tv);
                tvKnown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView.hide();
                        activity.selectNearbyTab();
                    }
                });
                guideView = new GuideView.Builder(activity)
                        .setTargetViewId(R.id.free_welfare_tv)
                        .setCustomGuideView(guideMessageView)
                        .setRadius(30)
                        .setDirection(2)
                        .build();

                guideView.show();
            }
        }
    }

    /**
     * 上报新手引导已展示过
     */
    private void reportGuideShown() {
        // Tells the server the personal-center guide was seen; both callbacks are empty, so a
        // failed report is ignored while the local flag is still stored.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "personalCenter");

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object object) {

            }

            @Override
            public void onSuccess(Object object) {

            }
        }, params, "Novice/guidance");
    }
}
