/*
 * Plays a list of VideoBean items as full-width horizontal pages, starting at the "position"
 * extra. A PagerSnapHelper snaps one page at a time. The scroll listener adds up horizontal pixels
 * and turns them into the current page index. When scrolling settles, that page's player is
 * started if the user owns the videos or the item's check status is "1"; otherwise a VIP dialog
 * offers the recharge screen. All players are released on pause, and a VIP purchase event closes
 * the activity.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.talrotro.cn.R;
import com.talrotro.cn.adapter.VideoPlayerPageAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.bean.VideoBean;
import com.talrotro.cn.bean.event.OpenVipSuccessEvent;
import com.talrotro.cn.dialog.MessageDialog;
import com.talrotro.cn.utils.DeviceUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView                recyclerView;
    private int                 screenWidth;
    private VideoPlayerPageAdapter adapter;
    /**
     * Unchecked cast of the "urls" serializable extra; indexing into it relies on currentPosition
     * staying within its size.
     */
    private List<VideoBean>        videos;
    private PagerSnapHelper     snapHelper;
    private int                 currentPosition;
    /**
     * Running horizontal scroll total in pixels, assuming each page is exactly one screen wide.
     */
    private int                 scrollOffset;
    private MessageDialog       vipDialog;
    private LinearLayoutManager layoutManager;
    private boolean isMine;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        videos = (List<VideoBean>) getIntent().getSerializableExtra("urls");
        currentPosition = getIntent().getIntExtra("position", 0);
        screenWidth = DeviceUtils.getScreenWidth(this);
        isMine = getIntent().getBooleanExtra("isMine", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new VideoPlayerPageAdapter();
        adapter.setNewData(videos);
        adapter.bindToRecyclerView(recyclerView);
        // Starts the first bound player automatically; errors such as an empty player list are
        // only logged.
        adapter.setFirstItemListener(new VideoPlayerPageAdapter.FirstItemListener() {
            @Override
            public void onFirstItemBound() {
                try {
                    JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) adapter.getPlayers().get(0);
                    jcVideoPlayerStandard.startButton.performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles, clicks startButton on the player at currentPosition if the video
                // is the user's own or has check status "1". Otherwise it shows the VIP dialog.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    try {
                        VideoBean videoBean = videos.get(currentPosition);
                        // The owner's flag bypasses the check, so "isMine" viewers can play every
                        // page.
                        if (isMine || "1".equals(videoBean.getCheckStatus())) {
                            ((JCVideoPlayerStandard) adapter.getViewByPosition(currentPosition, R.id.video_player)).startButton.performClick();
                        } else {
                            showVipDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx != 0) {
                    // Only horizontal movement counts; dy is ignored because the layout scrolls
                    // sideways.
                    scrollOffset += dx;
                    updateCurrentPosition();
                }
            }
        });
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.scrollToPosition(currentPosition);
        // Seeds the pixel offset to match the jump to the starting page, so later dx totals land
        // on the right index.
        scrollOffset = screenWidth * currentPosition;

    }

    public void showVipDialog() {
        // Built once on first need and reused on every later blocked page.
        if (null == vipDialog) {
            vipDialog = new MessageDialog(this, getString(R.string.open_vip_toast), false);
            vipDialog.setRightText(getString(R.string.vip_privilege_text));
            vipDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(VideoPlayActivity.this, RechargeActivity.class);
                    i.putExtra("tab", "tabVip");
                    startActivity(i);
                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.show();
    }

    private void updateCurrentPosition() {
        // Avoids dividing by zero if the screen width could not be read.
        if (screenWidth <= 0) {
            return;
        }
        // Moves the index only after the offset is at least half a screen from the current page's
        // start. With a 1080 px width on page 2 (base 2160), an offset of 2700 differs by 540, and
        // round(2.5) gives page 3.
        boolean needUpdate = Math.abs(scrollOffset - currentPosition * screenWidth) >= (screenWidth / 2);
        if (needUpdate) {
            currentPosition = Math.round(scrollOffset / (float) screenWidth);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses every player held by the adapter as the screen is destroyed.
        if (adapter != null) adapter.pauseAll();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_video_play;
    }

    /**
     * Delivered on the main thread, so finishing here closes the player once a VIP purchase
     * succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePaySuccessEvent(OpenVipSuccessEvent event) {
        finish();
    }

}
