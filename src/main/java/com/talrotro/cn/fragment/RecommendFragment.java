/*
 * Shows a strip of interest tags and, for the selected tag, a column of anchor avatars that fade
 * and scale in as the user scrolls; tapping an avatar opens that anchor's personal center. When
 * the host activity still needs the first-run guide, loading waits until RecommendGuideTask's
 * guide is swiped away; otherwise tags are fetched at once. A tag load picks the tag saved in
 * preferences and fetches its anchors, and each later tag tap or recharge event fetches them
 * again. Scrolling moves the host's bottom bar and hides the tag strip, which comes back 200 ms
 * after scrolling stops.
 */
package com.talrotro.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlerex.view.ObservableScrollView;
import com.talrotro.cn.R;
import com.talrotro.cn.activity.AnchorPersonalCenterActivity;
import com.talrotro.cn.activity.MainActivity;
import com.talrotro.cn.activity.RechargeActivity;
import com.talrotro.cn.adapter.RecommendTabAdapter;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.LazyLoadFragment;
import com.talrotro.cn.base.ListBean;
import com.talrotro.cn.bean.NearbyBean;
import com.talrotro.cn.bean.TagBean;
import com.talrotro.cn.bean.event.RechargeRefreshEvent;
import com.talrotro.cn.dialog.MessageDialog;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.HeadImageLoader;
import com.talrotro.cn.utils.RightSpacingDecoration;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.view.GuideView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendFragment extends LazyLoadFragment {

    /**
     * Same list instance handed to tagAdapter, so loadTags refills it in place and only needs
     * notifyDataSetChanged.
     */
    private List<TagBean> tags = new ArrayList<>();
    /**
     * 当前标签下的主播数据
     */
    private List<NearbyBean> nearbyBeans;

    @BindView(R.id.tab_rv)
    RecyclerView rvTab;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;
    @BindView(R.id.content_layout)
    RelativeLayout contentLayout;

    /**
     * Built on first use in showVipDialog and reused for every later VIP tap.
     */
    private MessageDialog vipDialog;

    MainActivity mainActivity;
    /**
     * 是否为新用户的标识
     */
    private boolean newUser;
    /**
     * 预先保存的标签
     */
    private String savedLikeTag;
    private RecommendTabAdapter tagAdapter;
    /**
     * 当前选中标签的Id
     */
    private String selectedTagId;
    /**
     * Tag whose check mark is on; loadAnchors reads it and must not be called while it is still
     * null.
     */
    private TagBean selectedTag;
    /**
     * Posts showTabRunnable after scrolling stops.
     */
    private Handler handler = new Handler();
    /**
     * 主播头像开始显示动画的位置阈值
     */
    private int scrollThreshold;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so refreshByRecharge only receives events
        // between these two callbacks.
        EventBus.getDefault().register(this);
        mainActivity = (MainActivity) getActivity();
        // Both preferences are read once here, so later changes are not seen until the fragment is
        // created again.
        newUser = SpUtils.getInstance().getBoolean("isNewUser", false);
        savedLikeTag = SpUtils.getInstance().getString("likeTag", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With the guide pending, data loading is deferred to onSwipeUp, which calls lazyLoadData
        // only when the guide actually closes.
        if (!mainActivity.getNeedGuide()) {
            lazyLoadData();
        } else {
            showGuide();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal manager that refuses horizontal scrolling, so the tags stay fixed and only
        // the outer scroll view moves.
        rvTab.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // Adds 16 dp to the right of each tag.
        rvTab.addItemDecoration(new RightSpacingDecoration(DensityUtils.getInstance().dp2px(getActivity(), 16.0F)));
        tagAdapter = new RecommendTabAdapter(getActivity());
        tagAdapter.setNewData(tags);

        tagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TagBean tagBean = tags.get(position);
                // 是否为VIP才能使用的功能
                boolean isVipFunction = "vip".equalsIgnoreCase(tagBean.getId());
                // 已经是VIP用户
                boolean isAlreadyVip = "1".equals(SpUtils.getInstance().getString("isVip", ""));
                // A tag whose id is "vip" (any case) is only selectable when the saved isVip flag
                // is "1"; otherwise the dialog is shown and the current selection stays as it was.
                if (isVipFunction && !isAlreadyVip) {
                    showVipDialog();
                } else {
                    // Clears the old check mark first so only one tag shows as checked after the
                    // refresh.
                    if (selectedTag != null) {
                        selectedTag.setChecked(false);
                    }
                    tagBean.setChecked(true);
                    tagAdapter.notifyDataSetChanged();
                    selectedTag = tagBean;
                    selectedTagId = tagBean.getId();
                    loadAnchors();
                }
            }
        });
        // Stops the tag list from taking part in nested scrolling with the outer scroll view.
        rvTab.setNestedScrollingEnabled(false);
        rvTab.setAdapter(tagAdapter);
        // Screen height minus 204 dp; e.g. a 1920 px screen at 3x density gives 1920 - 612 = 1308
        // px, the depth below the scroll position at which an avatar is revealed.
        scrollThreshold = DeviceUtils.getScreenHeight(getActivity()) - DensityUtils.getInstance().dp2px(getActivity(), 204.0F);
        setupScrollListener();
        bindAnchorClicks();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on the avatar ids being consecutive in layout order: the third avatar's id
            // minus recommend_anchor_img_01 gives index 2, so it opens nearbyBeans.get(2).
            int index = v.getId() - R.id.recommend_anchor_img_01;
            NearbyBean nearbyBean = nearbyBeans.get(index);

            Intent intent = new Intent(getActivity(), AnchorPersonalCenterActivity.class);
            intent.putExtra("userId", nearbyBean.getUid());
            intent.putExtra("nickName", nearbyBean.getNickname());
            startActivity(intent);
        }
    };

    private void bindAnchorClicks() {
        int viewId = R.id.recommend_anchor_img_01;
        // Assumes every child of contentLayout is one of these consecutively numbered ImageViews;
        // the click handler then maps each back to its anchor by id.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            ImageView imageView = view.findViewById(viewId + i);
            imageView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Restores the tag strip that onScroll hides.
     */
    private Runnable showTabRunnable = new Runnable() {
        @Override
        public void run() {
            rvTab.setVisibility(View.VISIBLE);
        }
    };

    private void setupScrollListener() {
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ObservableScrollView scrollView, int scrollState) {
                switch (scrollState) {
                    // 滚动停止
                    case 0:
                        // State 0 marks scrolling stopped: the bottom bar comes back and the tag
                        // strip follows 200 ms later.
                        mainActivity.showBottomBar();
                        handler.postDelayed(showTabRunnable, 200);
                        break;
                    default:
                }
            }

            @Override
            public void onScroll(ObservableScrollView scrollView, boolean clampedY, int scrollX, int scrollY, int lastScrollX, int lastScrollY) {
                // Positive when the content moves up (scrollY grows); the host shifts its bottom
                // bar by the same amount.
                int scrollDelta = scrollY - lastScrollY;

                mainActivity.moveBottomBar(scrollDelta);

                // 往上滚
                if (scrollDelta > 0) {
                    // Only avatars that have data and an existing child are checked; with no
                    // anchors loaded the loop does nothing.
                    int count = nearbyBeans == null ? 0 : nearbyBeans.size();
                    for (int i = 0; i < count; i++) {
                        if (i >= contentLayout.getChildCount()) {
                            break;
                        }
                        View imageView = contentLayout.getChildAt(i);
                        if (imageView == null) {
                            continue;
                        }
                        int imageTopY = imageView.getTop();
                        // Only views not yet visible are animated, so each avatar plays its
                        // entrance once per load.
                        boolean show = !imageView.isShown();
                        // With threshold 1308, an avatar whose top is at 2000 px appears once
                        // scrollY exceeds 692.
                        if (show && scrollY > imageTopY - scrollThreshold) {
                            animateIn(imageView);
                        }
                    }
                    // Hidden on every upward move; showTabRunnable brings it back after scrolling
                    // stops.
                    rvTab.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 主播头像的显示动画
     *
     * @param view 要显示的控件
     */
    private void animateIn(View view) {
        // The view is made visible before the animation is set, so it starts showing at once at
        // 0.3 scale and zero alpha.
        view.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(1000);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(400);
        scaleAnimation2.setStartOffset(1000);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1400);

        // The first scale grows from 0.3 to full size over 1000 ms, the second settles from 1.1 to
        // 1.0 between 1000 and 1400 ms, and alpha rises over the whole 1400 ms; true makes the
        // parts share one interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation1);
        animationSet.addAnimation(scaleAnimation2);
        animationSet.addAnimation(alphaAnimation);
        view.setAnimation(animationSet);
    }

    private void showVipDialog() {
        if (vipDialog == null) {
            vipDialog = new MessageDialog(mainActivity, "抱歉，需要VIP才能查看哦！", true);
            vipDialog.setLeftText("下一次");
            vipDialog.setRightText("立即开通");

            vipDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mainActivity, RechargeActivity.class);
                    intent.putExtra("tab", "tabVip");
                    startActivity(intent);
                    // Closes the dialog after opening the recharge screen on its VIP tab.
                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.show();
    }

    @Override
    protected void lazyLoadData() {
        // Loading starts from the tags; anchors are fetched only once a tag is chosen.
        loadTags();
    }

    /**
     * 初始化标签数据
     */
    private void loadTags() {
        HashMap<String, Object> params = new HashMap<>();
        // Asks the server for the nearby tag list.
        params.put("type", "nearby");
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object object) {
            }

            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<TagBean>>() {
                }.getType();
                BaseListBean<TagBean> baseBean = gson.fromJson(object.toString(), type);
                String code = baseBean.getCode();
                // Any code other than "0", or an empty list, leaves the current tags untouched.
                if (!"0".equals(code)) {
                    return;
                }
                List<TagBean> beans = baseBean.getData().getList();
                if (beans == null || beans.isEmpty()) {
                    return;
                }
                for (int i = 0; i < beans.size(); i++) {
                    TagBean tagBean = beans.get(i);
                    // The first tag matching the saved preference is checked and its anchors
                    // fetched; with no match nothing is selected until the user taps a tag.
                    if (savedLikeTag.equals(tagBean.getId())) {
                        tagBean.setChecked(true);
                        selectedTagId = savedLikeTag;
                        selectedTag = tagBean;
                        loadAnchors();
                        break;
                    }
                }
                // Replaces the shared list wholesale, so a repeated load does not duplicate tags.
                tags.clear();
                tags.addAll(beans);
                tagAdapter.notifyDataSetChanged();
            }
        }, params, "Novice/userTag");
    }

    GuideView guideView;

    /**
     * 开始显示新手手势引导
     */
    public void showGuide() {
        if (mainActivity.getNeedGuide()) {
            // Posted to rvTab so the guide is built on the UI thread after the view is attached.
            rvTab.post(new RecommendGuideTask(this));
        }
    }

    /**
     * Called by the guide's touch handler once an upward drag passes 150px, on several events of
     * one swipe; only the call that closes the guide loads the page.
     */
    final void onSwipeUp() {
        if (guideView.hide()) {
            lazyLoadData();
        }
        mainActivity.selectMatchTab();
    }

    private List<View> guideViews = new ArrayList<>();

    private void loadAnchors() {
        // Hides and stops the avatars from the previous load so a shorter new list leaves none of
        // the old ones on screen.
        if (!guideViews.isEmpty()) {
            for (View view : guideViews) {
                view.setVisibility(View.GONE);
                view.clearAnimation();
            }
            guideViews.clear();
        }
        // During the guide the loading dialog is skipped so it does not cover the guide.
        if (!mainActivity.getNeedGuide()) {
            mainActivity.showLoadingDialog();
        }
        HashMap<String, Object> params = new HashMap<>();
        // isFirst is sent for a new user until a load for this tag has succeeded, since onSuccess
        // then marks the tag as checked.
        if (newUser && !selectedTag.isHasChecked()) {
            params.put("isFirst", "1");
        }
        params.put("likeTag", selectedTagId);
        // Remembers which tag this request is for, so a response arriving after the user switched
        // tags can be recognised.
        final TagBean requestTag = selectedTag;
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object object) {
                mainActivity.hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object object) {
                // A stale response returns before hiding the dialog or touching the avatars; the
                // newer request's callback handles both.
                if (requestTag != selectedTag) {
                    return;
                }
                mainActivity.hideLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                }.getType();
                BaseListBean<NearbyBean> baseBean = gson.fromJson(object.toString(), type);
                String code = baseBean.getCode();
                ListBean<NearbyBean> listBean = baseBean.getData();
                if (!"0".equals(code) || listBean == null) {
                    return;
                }
                // Avatars are refreshed before the tag is marked checked, so a failed or non-zero
                // response leaves isFirst to be sent again.
                nearbyBeans = listBean.getList();
                showAnchors();
                requestTag.setHasChecked(true);
            }
        }, params, "Nearby/redAnchor");
    }

    /**
     * 根据数据显示主播头像
     */
    private void showAnchors() {
        if (nearbyBeans == null || nearbyBeans.isEmpty()) {
            return;
        }
        // Same consecutive-id lookup as bindAnchorClicks; anchors beyond the number of children
        // are dropped.
        int viewId = R.id.recommend_anchor_img_01;
        for (int i = 0; i < nearbyBeans.size(); i++) {
            if (i >= contentLayout.getChildCount()) {
                break;
            }
            // Set invisible first so the isShown check below is false and each listed avatar can
            // animate.
            ImageView imageView = view.findViewById(viewId + i);
            imageView.setVisibility(View.INVISIBLE);
            guideViews.add(imageView);
            HeadImageLoader.loadHeadImage(getActivity(), nearbyBeans.get(i).getUserIcon(), imageView);

            RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Avatars whose top margin lies within the first threshold of the page animate now;
            // the rest wait for onScroll to reveal them.
            boolean isBelowThreshold = imageViewParams.topMargin < scrollThreshold;
            if (isBelowThreshold && !imageView.isShown()) {
                animateIn(imageView);
            }
        }
    }

    /**
     * 充值后回来，重新加载主播数据
     *
     * @param event 事件
     */
    @Subscribe
    public void refreshByRecharge(RechargeRefreshEvent event) {
        // Nothing is reloaded if no tag was ever selected, which also keeps loadAnchors from
        // reading a null tag.
        if (selectedTag == null) {
            return;
        }
        loadAnchors();
    }
}
