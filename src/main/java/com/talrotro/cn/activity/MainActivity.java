package com.talrotro.cn.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.bean.GuideResultBean;
import com.talrotro.cn.bean.LiveCallBean;
import com.talrotro.cn.bean.MatchSuccessInfoBean;
import com.talrotro.cn.bean.MessageItemBean;
import com.talrotro.cn.bean.event.SwitchNearbyListEvent;
import com.talrotro.cn.bean.event.UpdateMsgCountEvent;
import com.talrotro.cn.dialog.UpgradeDialog;
import com.talrotro.cn.fragment.AnchorNearbyFragment;
import com.talrotro.cn.fragment.MatchFragment;
import com.talrotro.cn.fragment.MessageFragment;
import com.talrotro.cn.fragment.MyFragment;
import com.talrotro.cn.fragment.OrderListFragment;
import com.talrotro.cn.fragment.RecommendFragment;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.service.ForegroundService;
import com.talrotro.cn.socket.SocketManager;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: four bottom tabs, RecommendFragment, MatchFragment, MessageFragment and MyFragment for a user, five,
 * OrderListFragment, MatchFragment, AnchorNearbyFragment, MessageFragment and MyFragment, for an anchor (userType "2").
 * While it lives it keeps the socket connected and opens the call and video screens that the socket's pushes ask for.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.bottom_bar)
    View bottomBar;
    @BindView(R.id.tab_group)
    RadioGroup tabGroup;
    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.unread_tv)
    TextView tvUnread;

    private Fragment[] fragments;
    private int currentTab = -1;
    private boolean needGuide;
    private boolean isAnchor;

    @Override
    public int initContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void getBundleData() {
        needGuide = getIntent().getBooleanExtra("isNeedGuide", false);
        isAnchor = "2".equals(SpUtils.getInstance().getString("userType", "1"));
    }

    @Override
    public void initView() {
        if (isAnchor) {
            fragments = new Fragment[]{new OrderListFragment(), new MatchFragment(), new AnchorNearbyFragment(), new MessageFragment(), new MyFragment()};
            rbHome.setText(R.string.str_tab_order);
        } else {
            fragments = new Fragment[]{new RecommendFragment(), new MatchFragment(), new MessageFragment(), new MyFragment()};
            tabGroup.removeView(findViewById(R.id.rb_nearby));
        }
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        tabGroup.check(R.id.rb_home);
    }

    @Override
    public void initData() {
        SocketManager.getInstance().connect(this);
        startService(new Intent(this, ForegroundService.class));
        updateUnreadCount(null);
        if (isAnchor) {
            loadAnchorGuides();
        }
        // The upgrade saved from the config is offered when it names a newer version than this one.
        long upgradeVersion = PreferenceHelper.getInstance().getLong("upgradeVersion", 0);
        if (upgradeVersion > DeviceUtils.getVersionCode(this)) {
            new UpgradeDialog(this).show();
        }
    }

    private void showTab(int index) {
        if (index < 0 || index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        Fragment fragment = fragments[index];
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.content_layout, fragment);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
        showBottomBar();
    }

    public boolean getNeedGuide() {
        return needGuide;
    }

    public void setNeedGuide(boolean needGuide) {
        this.needGuide = needGuide;
    }

    /** The user's nearby list is the home tab; the anchor's is the third. */
    public void selectNearbyTab() {
        tabGroup.check(isAnchor ? R.id.rb_nearby : R.id.rb_home);
    }

    public void selectMatchTab() {
        tabGroup.check(R.id.rb_match);
    }

    public void showBottomBar() {
        bottomBar.animate().translationY(0).setDuration(200).start();
    }

    /** Moves the bottom bar down by the content's upward scroll (up by a downward one), within its own height. */
    public void moveBottomBar(int scrollDelta) {
        bottomBar.animate().cancel();
        float translation = bottomBar.getTranslationY() + scrollDelta;
        bottomBar.setTranslationY(Math.max(0, Math.min(bottomBar.getHeight(), translation)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchNearbyList(SwitchNearbyListEvent event) {
        selectNearbyTab();
    }

    /** socket call.launch: the caller sees the ringing screen, the called one the receiving screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openCall(LiveCallBean liveCallBean) {
        String userId = SpUtils.getInstance().getString("userId", "");
        boolean isCaller = liveCallBean.getFromUser() != null && userId.equals(liveCallBean.getFromUser().getUid());
        Intent intent = new Intent(this, isCaller ? VideoCallActivity.class : VideoReceiveActivity.class);
        intent.putExtra("liveCallBean", liveCallBean);
        startActivity(intent);
    }

    /** socket match.success for a user; OrderListFragment opens the video for an anchor. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openVideoChat(MatchSuccessInfoBean matchSuccessInfoBean) {
        if (isAnchor) {
            return;
        }
        Intent intent = new Intent(this, VideoChatActivity.class);
        intent.putExtra("matchInfo", matchSuccessInfoBean);
        startActivity(intent);
    }

    /** The anchor's guides (我的, nearby, task, wallet) show while their flag is not "1"; the server tells which she has seen. */
    private void loadAnchorGuides() {
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<GuideResultBean>>() {
                }.getType();
                BaseBean<GuideResultBean> bean = new Gson().fromJson(response.toString(), type);
                GuideResultBean guides = bean.getData();
                if (!"0".equals(bean.getCode()) || guides == null) {
                    return;
                }
                SpUtils.getInstance().putString("personalCenterGuide", guides.getPersonalCenter());
                SpUtils.getInstance().putString("nearbyGuide", guides.getNearby());
                SpUtils.getInstance().putString("taskGuide", guides.getTask());
                SpUtils.getInstance().putString("walletGuide", guides.getWallet());
            }

            @Override
            public void onError(Object error) {
            }
        }, new HashMap<String, Object>(), "Novice/guidance");
    }

    /** The unread mark on the message tab: the sum of the conversations' unread counts. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUnreadCount(UpdateMsgCountEvent event) {
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseListBean<MessageItemBean>>() {
                }.getType();
                BaseListBean<MessageItemBean> bean = new Gson().fromJson(response.toString(), type);
                List<MessageItemBean> items = bean.getData() == null ? null : bean.getData().getList();
                int count = 0;
                if (items != null) {
                    for (MessageItemBean item : items) {
                        count += item.getNoReadMsg();
                    }
                }
                tvUnread.setText(count > 99 ? "99+" : String.valueOf(count));
                tvUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Object error) {
            }
        }, new HashMap<String, Object>(), "UserMessage/contactsList");
    }
}
