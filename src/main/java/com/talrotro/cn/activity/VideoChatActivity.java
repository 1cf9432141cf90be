/*
 * Runs a one-to-one video call screen. It joins the RTC channel named by the room id, registers
 * with the server through room/joinroom once the first remote user joins that channel, and
 * finishes after 15 seconds unless a heartbeat with status "2" arrives first. Socket events
 * delivered through EventBus drive the call: heartbeats set the elapsed and remaining time, close
 * events and the remaining-time countdown end the screen, and chat events fill the message list
 * and play gifts. The layout swaps the remote video and the local preview between a full-screen
 * window and a small top-right window. The ending paths call finish(), whose guard runs the
 * teardown once.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.adapter.LiveMessageAdapter;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.bean.DiamondChargeBean;
import com.talrotro.cn.bean.GiftBean;
import com.talrotro.cn.bean.GiftMessageBean;
import com.talrotro.cn.bean.LiveCloseSocketBean;
import com.talrotro.cn.bean.LiveHeartBean;
import com.talrotro.cn.bean.LiveIMMsg;
import com.talrotro.cn.bean.MatchSuccessInfoBean;
import com.talrotro.cn.bean.MessageSocketBean;
import com.talrotro.cn.bean.UserBaseBean;
import com.talrotro.cn.bean.WxRecommendBean;
import com.talrotro.cn.bean.event.AttentionEventBean;
import com.talrotro.cn.bean.event.PaySuccessEventBean;
import com.talrotro.cn.dialog.ChargeDialog;
import com.talrotro.cn.dialog.FaceUBaseDialog;
import com.talrotro.cn.dialog.MessageDialog;
import com.talrotro.cn.dialog.WechatUnlockDialog;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.socket.SocketManager;
import com.talrotro.cn.utils.DateUtils;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.GiftController;
import com.talrotro.cn.utils.HeadImageLoader;
import com.talrotro.cn.utils.KeyboardHeightObserver;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.SoundEffectPlayer;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;
import com.talrotro.cn.view.BInputDialog;
import com.talrotro.cn.view.CircleProgressBar;
import com.talrotro.cn.view.GiftItemView;
import com.talrotro.cn.view.MaxListView;
import com.video.rtc.RtcConstants;
import com.video.rtc.RtcEventHandler;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoChatActivity extends FaceUActivity {
    @BindView(R.id.info_layout) LinearLayout llUserInfo;
    @BindView(R.id.avatar_img) ImageView imgAvatar;
    @BindView(R.id.bottom_layout) LinearLayout llBottom;
    @BindView(R.id.beauty_tv) TextView tvBeauty;
    @BindView(R.id.send_message_tv) TextView tvSendMessage;
    @BindView(R.id.unlock_wechat_tv) TextView tvUnlockWechat;
    @BindView(R.id.send_gift_tv) TextView tvSendGift;
    @BindView(R.id.remote_video_layout) FrameLayout remoteWindowLayout;
    @BindView(R.id.time_remain_tv) TextView tvTimeRemain;
    /**
     * Ring that fills as the last five minutes of the call run out; set by RemainTimeRunnable.
     */
    @BindView(R.id.time_reamin_progress_bar) CircleProgressBar pbTimeRemain;
    @BindView(R.id.time_remain_layout) RelativeLayout rlTimeRemain;
    @BindView(R.id.chat_time_tv)
    TextView tvChatTime;
    @BindView(R.id.nick_name_tv)
    TextView tvNickname;
    @BindView(R.id.message_lv) MaxListView lvMessage;
    @BindView(R.id.large_gift_view)
    ImageView giftSurfaceView;
    @BindView(R.id.gift_item_view)
    GiftItemView giftItemView;
    @BindView(R.id.content_layout) RelativeLayout contentLayout;
    @BindView(R.id.watch_btn)
    Button btnWatch;
    @BindView(R.id.charge_tv)
    TextView tvCharge;
    @BindView(R.id.close_camera_tv)
    TextView tvCloseCamera;
    /**
     * Gap in dp kept between the keyboard and the message list; initInputBarMargin converts it to
     * pixels.
     */
    private int defaultMessageMargin = 50;
    /**
     * The three runnables share the lazily created handler, so removing everything queued on that
     * handler in onDestroy stops all of them.
     */
    private ChatTimeRunnable chatTimeRunnable;
    private RemainTimeRunnable remainTimeRunnable;
    private FinishRunnable finishRunnable;
    /**
     * Created on first use by setChatTime or setRemainTime, so it stays null until the first
     * heartbeat with status "2".
     */
    private Handler handler;
    /**
     * Created when the activity is constructed and used only for the join-room attempts, which
     * therefore run on the main thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * Uid of the first user reported by onUserJoined, as text; video from any other uid is
     * ignored.
     */
    private String remoteUidText;
    /**
     * Set when the first frame from that user is decoded; later setupRemoteVideo calls bind to it.
     */
    private int remoteUid;
    private int chatSeconds;
    private int remainSeconds;
    private LiveMessageAdapter messageAdapter;
    private List<LiveIMMsg> messages;
    private RelativeLayout.LayoutParams smallLayoutParams;
    private RelativeLayout.LayoutParams fullLayoutParams;
    private int marginRight;
    private int marginTop;
    private int smallWidth;
    private int smallHeight;
    private int screenWidth;
    private int screenHeight;
    private FaceUBaseDialog beautyDialog;
    private int messageMarginExtra = 0;
    private int inputBarOffset;
    private int messageMarginLeft;
    private int messageDefaultBottom;
    private SurfaceView remoteView;
    /**
     * Counts JoinRetryRunnable runs; together with retryJoin it limits room/joinroom to three
     * requests.
     */
    private int joinRetryCount;
    private String wxBuy;
    /**
     * True after showRemoteVideo or animateToLarge, when the remote view fills the screen and the
     * local preview sits in the small window; false after animateToSmall.
     */
    private boolean remoteSmall = true;
    /**
     * Uid of the other party, filled in getBundleData; message filtering, gifts, unlock and
     * attention requests all target it.
     */
    private String toUid = "";
    private String selfUid = "";
    private CountDownTimer hideTimer;
    /**
     * Read from SpUtils with default "1"; the values "1" and "2" pick different controls and
     * actions across this screen.
     */
    private String userType;
    /**
     * Decides whether setControlsVisible shows the attention button; updated by the attention
     * request and the attention event.
     */
    private boolean hasAttention;
    private Gson gson = new Gson();
    private BInputDialog inputDialog;
    private MatchSuccessInfoBean matchInfo;
    private boolean cameraClosed;
    private WechatUnlockDialog wechatUnlockDialog;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private CountDownTimer waitTimer;
    /**
     * Set by closeRoom so a later close event from the socket is ignored.
     */
    private boolean roomClosed;
    /**
     * Set when room/joinroom succeeds; heartbeats are ignored and join attempts keep going until
     * then.
     */
    private boolean joined;
    private String roomId;
    private String isWx;
    private String wxCoin;
    private ChargeDialog chargeDialog;
    private GiftController giftController;
    private List<DiamondChargeBean.ListBean> chargeList;
    private MessageDialog inviteUnlockDialog;
    /**
     * While true, switchVideo ignores clicks; it is set for every user type, though only userType
     * "2" changes the mask view.
     */
    private boolean videoMasked;  // 对方是否关闭了视频
    @BindView(R.id.local_video_mask_view)
    View videoMaskView;
    private JoinRetryRunnable joinRetryRunnable;
    private Drawable cameraOnDrawable;
    private Drawable cameraOffDrawable;
    /**
     * Guard that makes finish() run its teardown once.
     */
    private boolean finishing;
    /**
     * Set by the first heartbeat with status "2"; finish() opens the summary page only when it is
     * set.
     */
    private boolean chatCompleted;
    /**
     * Marks that the user asked for the charge dialog, so a list fetched later opens it; a fetch
     * triggered by onResume alone does not.
     */
    private boolean chargePending;


    /*
     * 软键盘高度变化回调
     */
    private KeyboardHeightObserver.KeyboardListener keyboardListener = new KeyboardHeightObserver.KeyboardListener() {
        @Override
        public void onKeyboardShown(int height) {
            // 软键盘弹出
            messageMarginExtra = height;
            // Lifts the list above both the keyboard and the input bar. At density 3 with an 800
            // px keyboard, inputBarOffset is 150 px and the bottom margin becomes 950 px.
            int realMargin = messageMarginExtra + inputBarOffset;
            setMessageBottomMargin(realMargin);

        }

        // Goes back to the 130 dp default rather than subtracting the keyboard height.
        @Override
        public void onKeyboardHidden(int height) {
            // 软键盘隐藏
            resetMessageMargin();
        }
    };

    /**
     * Sends the text to UserMessage/sendText for the peer and room. The message list is not
     * changed here; only receiveMessage appends to it. Input is cleared only on code "0", other
     * codes show the server text, and network errors are ignored.
     */
    private BInputDialog.OnSendListener inputListener = new BInputDialog.OnSendListener() {
        @Override
        public void onSend(final String message) {
            // 发送消息
            HashMap<String, Object> params = new HashMap<>();
            params.put("toUid", toUid);
            params.put("message", message);
            params.put("roomId", roomId);
            ApiManager.getInstance().post(new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    BaseBean data = gson.fromJson((String) response, BaseBean.class);
                    if ("0".equals(data.getCode())){
                        // 发送消息成功
                        inputDialog.clearInput();
                    } else {
                        ToastUtils.show(getApplicationContext(), data.getMsg());
                    }
                }

                @Override
                public void onError(Object error) {

                }
            }, params, "UserMessage/sendText");
        }
    };

    /**
     * Registered in initRtc and removed in releaseRtc; only the user-joined, first-frame and
     * mute-video callbacks act, and the rest are empty.
     */
    private RtcEventHandler rtcEventHandler = new RtcEventHandler() {
        @Override
        public void onUserMuteAudio(int uid, boolean muted) {

        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            // Frames from uids other than the first joined one are skipped; runOnUiThread moves
            // the view changes to the main thread.
            if (String.valueOf(uid).equals(VideoChatActivity.this.remoteUidText)) {
                VideoChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VideoChatActivity.this.remoteUid = uid;

                        // 显示大窗
                        showRemoteVideo();
                    }

                });
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Only the first joiner is recorded, so later joins neither replace remoteUidText nor
            // start a second chain of join attempts.
            if (TextUtils.isEmpty(remoteUidText)) {
                remoteUidText = String.valueOf(uid);

                scheduleJoinRetry();
            }
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean masked) {
            // The mask and window swap change views, so the update is posted to the main thread.
            VideoChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateVideoMask(uid, masked);
                }
            });
        }

        @Override
        public void onConnectionLost(int elapsed) {

        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {

        }

        @Override
        public void onUserOffline(int uid, int reason) {

        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid) {

        }

        @Override
        public void onError(String error) {

        }

    };

    /**
     * Keeps the 16 dp left margin and changes only the bottom margin; the list is re-laid out
     * through setLayoutParams.
     */
    private void setMessageBottomMargin(int bottomMargin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lvMessage.getLayoutParams();
        lp.setMargins(messageMarginLeft, 0, 0, bottomMargin);
        lvMessage.setLayoutParams(lp);
    }

    private void resetMessageMargin() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lvMessage.getLayoutParams();
        lp.setMargins(messageMarginLeft, 0, 0, messageDefaultBottom);
        lvMessage.setLayoutParams(lp);
    }

    /**
     * The list is capped at 190 dp high and fades 60 px at its edges, so older messages scroll
     * away under the fade.
     */
    private void initMessage() {
        messages = new ArrayList<>();
        messageAdapter = new LiveMessageAdapter(this, messages);
        int height = DensityUtils.getInstance().dp2px(this, 190);
        lvMessage.setListViewHeight(height);
        lvMessage.setAdapter(messageAdapter);
        lvMessage.setVerticalFadingEdgeEnabled(true);
        lvMessage.setFadingEdgeLength(60);
    }

    /**
     * The small window is 80 x 135 dp at the top right with 10 dp margins, and the full window
     * takes the screen size; ontouch builds its hit box from these same values.
     */
    private void initLayoutParams() {
        smallWidth = DensityUtils.getInstance().dp2px(this, 80);
        smallHeight = DensityUtils.getInstance().dp2px(this, 135);
        marginRight = DensityUtils.getInstance().dp2px(this, 10);
        marginTop = DensityUtils.getInstance().dp2px(this, 10);
        smallLayoutParams = new RelativeLayout.LayoutParams(smallWidth, smallHeight);
        smallLayoutParams.setMargins(0, marginTop, marginRight, 0);
        smallLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // 初始化全屏大窗布局参数
        screenWidth = DeviceUtils.getScreenWidth(this);
        screenHeight = DeviceUtils.getScreenHeight(this);
        fullLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        fullLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * Makes the remote stream fill the screen and moves the local preview into the small window. A
     * new renderer view is created because the container is emptied first, and setupRemoteVideo
     * binds it to remoteUid in adaptive mode. The preview is marked as a media overlay and the
     * remote view is not, so the small preview is drawn above the full-screen remote surface.
     */
    private void showRemoteVideo() {
        // 本地预览切换为小窗
        glSurfaceView.setLayoutParams(smallLayoutParams);
        // 移除所有的子窗口
        remoteWindowLayout.removeAllViews();

        remoteWindowLayout.setLayoutParams(fullLayoutParams);

        // 创建远程的SurfaceView并且将其添加进容器
        remoteView = RtcEngine.CreateRendererView(getBaseContext());
        remoteWindowLayout.addView(remoteView);

        rtcEngine().setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_ADAPTIVE, remoteUid));

        glSurfaceView.setClickable(true);
        glSurfaceView.setZOrderMediaOverlay(true);

        remoteView.setZOrderMediaOverlay(false);
    }

    /**
     * Runs the first attempt at once; retryJoin reposts the same instance, so every attempt shares
     * joinRetryCount.
     */
    private void scheduleJoinRetry() {
        joinRetryRunnable = new JoinRetryRunnable();
        mainHandler.post(joinRetryRunnable);
    }

    /*
     * 加入房间接口
     */
    private void joinRoom() {

        // On code "0" it marks the room joined, starts the socket heartbeat that feeds liveHeart
        // and shows the controls; any other code or a network error goes to retryJoin.
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean data = gson.fromJson((String) response, BaseBean.class);
                if ("0".equals(data.getCode())){
                    // 加入房间成功
                    joined = true;
                    SocketManager.getInstance().startRoomHeartbeat(roomId);
                    onJoinSuccess();
                } else {
                    retryJoin(data.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                retryJoin("加入房间失败");
            }
        }, params, "room/joinroom");
    }

    /**
     * The running attempt has already incremented joinRetryCount. After failures on attempts 1 and
     * 2 the runnable is reposted 2 s later, and the failure on attempt 3 shows the message and
     * finishes.
     */
    private void retryJoin(String message) {
        if (joinRetryCount >= 3) {
            ToastUtils.show(getApplicationContext(), message);
            finish();
        } else {
            mainHandler.postDelayed(joinRetryRunnable, 2000);
        }
    }

    private void onJoinSuccess() {
        setControlsVisible(true);
    }

    /**
     * Sets roomClosed before the request so a close event arriving meanwhile does not show its
     * note and finish a second time. Success and error both end with the same toast and finish(),
     * so hanging up never waits on the server result.
     */
    private void closeRoom() {
        roomClosed = true;

        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                ToastUtils.show(getApplicationContext(), "通话结束");
                finish();
            }

            @Override
            public void onError(Object error) {
                hideLoadingDialog();
                ToastUtils.show(getApplicationContext(), "通话结束");
                finish();
            }
        }, params, "room/closeroom");
    }

    /**
     * Back does not call super; the screen closes only through closeRoom.
     */
    @Override
    public void onBackPressed() {
        closeRoom();
    }

    /**
     * Timeout, failed join, heartbeat status "3", close event, countdown and closeRoom can all
     * call this; the finishing flag makes the hang-up sound, heartbeat stop and summary page
     * happen once.
     */
    @Override
    public void finish() {
        if (!finishing) {
            finishing = true;
            SoundEffectPlayer.getInstance().playHangUp();
            // 服务器停止心跳
            SocketManager.getInstance().stopRoomHeartbeat(roomId);

            // chatCompleted comes only from a heartbeat with status "2", so a call that never
            // started skips the summary page.
            if (chatCompleted) {
                // 通话已开始时打开聊天结束后页面
                Intent intent = new Intent(this, VideoChatCompleteActivity.class);
                intent.putExtra("roomId", roomId);
                startActivity(intent);
            }
            super.finish();
        }
    }

    private void setChatTime(int seconds) {
        chatSeconds = seconds;
        setChatTime();
    }

    /**
     * Removing before posting keeps a single ticking chain, so each heartbeat restarts the display
     * from the server value instead of adding a second counter.
     */
    private void setChatTime() {
        if (chatTimeRunnable == null) {
            chatTimeRunnable = new ChatTimeRunnable();
        }
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(chatTimeRunnable);
        handler.post(chatTimeRunnable);
    }

    /**
     * userType "2" sees the countdown text and no charge button; every other type sees the charge
     * button instead. The progress ring shows for both.
     */
    private void showRemainTime() {
        rlTimeRemain.setVisibility(View.VISIBLE);
        if ("2".equals(userType)) {
            tvTimeRemain.setVisibility(View.VISIBLE);
            tvCharge.setVisibility(View.GONE);
        } else {
            // 显示充值按钮
            tvCharge.setVisibility(View.VISIBLE);
            tvTimeRemain.setVisibility(View.GONE);
        }
    }

    /**
     * Called on every heartbeat in the last five minutes; like setChatTime it removes before
     * posting, so the countdown restarts from the server value.
     */
    private void setRemainTime(int seconds) {
        remainSeconds = seconds;

        // 设置剩余时间
        if (remainTimeRunnable == null) {
            remainTimeRunnable = new RemainTimeRunnable();
        }
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(remainTimeRunnable);
        handler.post(remainTimeRunnable);
    }

    /**
     * Drops the runnable as well, so the next setRemainTime creates a new one.
     */
    private void hideRemainTime() {
        rlTimeRemain.setVisibility(View.GONE);
        if (handler != null && remainTimeRunnable != null) {
            handler.removeCallbacks(remainTimeRunnable);
            remainTimeRunnable = null;
        }
    }

    /**
     * Shows the current value and then counts up one per second, so the shown time is one behind
     * the counter.
     */
    private class ChatTimeRunnable implements Runnable {
        @Override
        public void run() {
            String timeStr = DateUtils.getInstance().formatSeconds(chatSeconds);
            tvChatTime.setText(timeStr);
            chatSeconds += 1;
            handler.removeCallbacks(this);
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * While seconds remain, it shows the time left in the last five minutes and schedules itself a
     * second later. For 120 s left: minute 2, second 0, progress (300 − 120) / 300 × 100 = 60.
     * Each tick with time left removes a pending FinishRunnable, so time added by a later
     * heartbeat cancels the close.
     */
    private class RemainTimeRunnable implements Runnable {
        @Override
        public void run() {
            if (remainSeconds > 0) {
                int minute = remainSeconds / 60;
                int second = remainSeconds % 60;
                float progress = (5 * 60 - remainSeconds) / (5 * 60.f);
                progress = progress * 100;
                String timeStr = getString(R.string.time_remain, minute, second);

                pbTimeRemain.setProgress(progress);
                pbTimeRemain.invalidate();
                if ("2".equals(userType)) {
                    tvTimeRemain.setText(timeStr);
                }
                remainSeconds -= 1;
                handler.removeCallbacks(this);
                handler.postDelayed(this, 1000);
                if (finishRunnable != null) {
                    handler.removeCallbacks(finishRunnable);
                }
            } else {
                // At zero the runnable stops rescheduling itself and finishes after a 10 s delay.
                if (handler != null) {
                    finishRunnable = new FinishRunnable();
                    handler.postDelayed(finishRunnable, 10000);
                }
            }
        }
    }

    private class FinishRunnable implements Runnable {
        @Override
        public void run() {
            finish();
        }
    }

    /**
     * Ends the screen after 15 s unless a heartbeat with status "2" or onDestroy cancels it first;
     * the ticks do nothing.
     */
    private void waitMatchTimeout() {
        waitTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ToastUtils.show(getApplicationContext(), "等待超时");
                finish();
            }
        };
        waitTimer.start();
    }

    private void cancelWaitMatchTimeout() {
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
    }

    /**
     * Supplies the local preview view; the swap, camera and touch code all move or hide this view.
     */
    @Override
    public void findSurfaceView() {
        glSurfaceView = (GLSurfaceView) findViewById(R.id.gl_surface_view);
    }

    /**
     * A socket push of this type opens the unlock dialog without a tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWxSellMessage(WxRecommendBean wxDataBean) {
        showWechatUnlockDialog();
    }

    /**
     * Keeps hasAttention in step so later calls to setControlsVisible show the right button state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddAttentionStatus(AttentionEventBean attentionEventBean) {
        hasAttention = attentionEventBean.isHasAttention();
        if (attentionEventBean.isHasAttention()) {
            btnWatch.setVisibility(View.GONE);
        } else {
            btnWatch.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 支付成功后关闭充值弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddAttentionStatus(PaySuccessEventBean paySuccessEventBean) {
        // Shares its name with the attention handler, but EventBus picks subscribers by parameter
        // type, so this one runs only on payment events.
        if (chargeDialog != null && chargeDialog.isShowing()) {
            chargeDialog.dismiss();
        }
    }

    /**
     * Shares the lazily built dialog with requestWechatUnlock, and the unlock parameters are set
     * only when it is first built. The two differ only in calling showRequestPrompt instead of
     * showUnlockPrompt when nothing is unlocked yet.
     */
    private void showWechatUnlockDialog() {
        if (wechatUnlockDialog == null) {
            wechatUnlockDialog = new WechatUnlockDialog(this);
            wechatUnlockDialog.setUnlockParams(toUid, roomId, wxCoin);
        }
        if (wechatUnlockDialog.isUnlocked()) {
            wechatUnlockDialog.showUnlockedWechat();
        } else {
            wechatUnlockDialog.showRequestPrompt();
        }
    }

    /*
    * 直播消息事件回调
    */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 200)
    public void receiveMessage(MessageSocketBean messageEventBean) {
        // Runs on the posting thread at priority 200 because EventBus allows cancelEventDelivery
        // only from POSTING subscribers; messages from or to the peer are consumed here, so
        // lower-priority subscribers never see them.
        String fromUid = messageEventBean.getFromUser().getUid();
        // This local shadows the field; the check below compares both ends with this.toUid.
        String toUid = messageEventBean.getToUser().getUid();
        if (this.toUid.equals(fromUid) || this.toUid.equals(toUid)) {
            EventBus.getDefault().cancelEventDelivery(messageEventBean);
            String type = messageEventBean.getData().getType();

            // Types "0", "4" and "8" go to the message list, and "4" also plays the gift; other
            // types are consumed without being shown.
            if ("0".equals(type) || "4".equals(type) || "8".equals(type)) {
                appendMessage(messageEventBean);
            }
            if ("4".equals(type)) {
                // 赠送礼物
                handleGift(messageEventBean);
            }
        }
    }

    /**
     * Lines from the peer get type "1", and everything else, such as the user's own sent text,
     * gets "0". The list is made visible on the first message and scrolled to the newest entry.
     */
    private void appendMessage(MessageSocketBean messageSocketBean) {
        MessageSocketBean.DataBean dataBean = messageSocketBean.getData();
        LiveIMMsg liveMsg = new LiveIMMsg();
        String fromUid = messageSocketBean.getFromUser().getUid();
        if (toUid.equals(fromUid)) {
            liveMsg.setType("1");
        } else {
            liveMsg.setType("0");
        }
        liveMsg.setName(messageSocketBean.getFromUser().getNickname());
        liveMsg.setMessage(dataBean.getMsg());
        messages.add(liveMsg);
        messageAdapter.notifyDataSetChanged();
        if (!lvMessage.isShown()) {
            lvMessage.setVisibility(View.VISIBLE);
        }
        lvMessage.setSelection(messages.size() - 1);
    }

    /**
     * The info payload has no fixed type here, so it is written back to JSON and read again as a
     * GiftMessageBean. The first gift in the controller's list with a matching id plays as sent by
     * the message's sender; an unknown id plays nothing.
     */
    private void handleGift(MessageSocketBean messageSocketBean) {
        UserBaseBean fromUser = messageSocketBean.getFromUser();
        String json = gson.toJson(messageSocketBean.getData().getInfo());
        Type type = new TypeToken<GiftMessageBean>(){} .getType();
        GiftMessageBean messageBean = gson.fromJson(json, type);
        List<GiftBean> giftList = giftController.getGifts();
        for (GiftBean gift : giftList) {
            if (gift.getId().equals(messageBean.getGiftId())) {
                giftController.sendGift(gift, fromUser);
                return;
            }
        }
    }

    /**
     * Ignored until room/joinroom succeeds. Status "3" ends the screen. Status "2" marks the call
     * as started and syncs both timers from the server: for example, 400 s left hides the
     * countdown, 200 s shows it and 0 closes the room. A non-numeric time makes Integer.valueOf
     * throw NumberFormatException, which the catch prints, and the rest of that heartbeat is not
     * applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveHeart(LiveHeartBean liveHeartBean) {
        try {
            if (joined) {
                String status = liveHeartBean.getStatus();
                if ("3".equals(status)) {
                    finish();
                } else if ("2".equals(status)) {
                    chatCompleted = true;
                    cancelWaitMatchTimeout();
                    chatSeconds = Integer.valueOf(liveHeartBean.getTotalTime());
                    setChatTime(chatSeconds);
                    remainSeconds = Integer.valueOf(liveHeartBean.getSurplusTime());
                    if (remainSeconds <= 0) {
                        closeRoom();
                    } else if (remainSeconds <= 300) {
                        showRemainTime();
                        setRemainTime(remainSeconds);
                    } else {
                        hideRemainTime();
                    }
                    // Stores the balance sent with each heartbeat.
                    SpUtils.getInstance().putString("coinNum", liveHeartBean.getCoin());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveClose(LiveCloseSocketBean liveCloseSocketBean) {
        // A close after the user's own closeRoom is ignored; otherwise the server's note is shown
        // before finishing.
        if (!roomClosed) {
            ToastUtils.show(getApplicationContext(), liveCloseSocketBean.getNote());
            finish();
        }
    }

    /**
     * Reads the match result from the intent. The peer is whichever side of the match is not the
     * stored userId, while fromUser is always the match's sender side. Any exception, such as a
     * missing extra, is printed, and the fields after the failing step keep their defaults.
     */
    @Override
    protected void getBundleData() {
        super.getBundleData();

        try {
            matchInfo = (MatchSuccessInfoBean) getIntent().getSerializableExtra("matchInfo");
            roomId = matchInfo.getData().getRoom_id();
            wxBuy = matchInfo.getData().getWxBuy();
            isWx = matchInfo.getData().getIsWx();
            wxCoin = matchInfo.getData().getWxCoin();

            userType = SpUtils.getInstance().getString("userType", "1");
            selfUid = SpUtils.getInstance().getString("userId", "");

            if (selfUid.equals(matchInfo.getFromUser().getUid())) {
                toUser = matchInfo.getToUser();
            } else {
                toUser = matchInfo.getFromUser();
            }
            fromUser = matchInfo.getFromUser();
            toUid = toUser.getUid();

            // userType "2" reads the anchor-side relation flag and other types the user-side one;
            // "1" means already followed.
            if ("2".equals(userType)) {
                hasAttention = "1".equals(matchInfo.getData().getRelationAttentionAnchor());
            } else {
                hasAttention = "1".equals(matchInfo.getData().getRelationAttention());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets full screen and FLAG_SECURE, which keeps the window out of screenshots and non-secure
     * displays, and hides the system bars; onCreate calls it before super.onCreate.
     */
    private void setWindowFlags() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        DeviceUtils.hideSystemBars(this);
    }

    /**
     * initRtc joins the channel named by roomId, and GiftController is built with roomId and toUid
     * as they are at this point. Closing the gift dialog opens the charge flow through
     * getChargeList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setWindowFlags();
        super.onCreate(savedInstanceState);
        // Cleared again in onDestroy.
        PreferenceHelper.getInstance().putBoolean("isVideoLiveRunning", true);
        initRtc();
        giftController = new GiftController(this, roomId, toUid);
        giftController.setListener(new GiftController.GiftDialogListener() {
            @Override
            public void onDismiss() {
                getChargeList();
            }
        });
        giftController.bindItemView(giftItemView, giftSurfaceView);
        giftController.loadGiftList();
    }

    /**
     * Sets up the keyboard listener, the peer's avatar and name, the window sizes and the message
     * list. Touching the content area shows the controls and starts their hide timer; returning
     * false lets the touch go on to other handlers.
     */
    @Override
    public void initView() {
        super.initView();
        initInputBarMargin();
        KeyboardHeightObserver.register(this, keyboardListener);
        HeadImageLoader.loadHeadImage(this, toUser.getUserIcon(), imgAvatar);
        tvNickname.setText(toUser.getNickname());
        initLayoutParams();
        initMessage();

        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setControlsVisible(true);
                return false;
            }
        });
    }

    @Override
    public int initContentView() {
        return R.layout.activity_video_chat;
    }

    /**
     * The event handler is added before joinChannel, so the join callbacks reach it. The toast and
     * the 15 s timeout start right after the join call.
     */
    @Override
    protected void initRtc() {
        eventHandler().addEventHandler(this.rtcEventHandler);
        worker().configEngine(1, RtcConstants.VIDEO_PROFILES[3]);

        worker().joinChannel(roomId, config().uid);

        ToastUtils.show(getApplicationContext(), "对方正在加入，请耐心等待...");
        waitMatchTimeout();
    }

    /**
     * Leaves the channel named in config().channel, then stops RTC callbacks to this screen.
     */
    @Override
    protected void releaseRtc() {
        String channelName = config().channel;

        worker().leaveChannel(channelName);

        eventHandler().removeEventHandler(this.rtcEventHandler);
    }

    /**
     * userType "1" refreshes the charge list on each resume; a dialog opens from that only if a
     * charge request is pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ("1".equals(userType)) {
            fetchChargeData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceHelper.getInstance().putBoolean("isVideoLiveRunning", false);
        releaseRtc();

        cancelWaitMatchTimeout();
        cancelHideTimer();
        // Drops the chat, countdown and pending finish runnables, so none of them fire after
        // destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stops the auto-hide countdown; null afterwards, so showHideTimer builds a new one.
     */
    void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    @OnClick(R.id.small_window_layout)
    public void switchVideo(View v){
        // Ignored until a remote view exists, and while the peer's video is off. When the remote
        // view fills the screen (remoteSmall true) it moves into the small window; otherwise it
        // goes back to full screen.
        if (remoteView == null || glSurfaceView == null || videoMasked) {
            return;
        }
        if(remoteSmall){
            animateToSmall();
        }else{
            animateToLarge(remoteUid);
        }
    }

    @OnClick(R.id.avatar_img)
    public void startPersonalCenterActivity() {
        /*
         * 开启个人中心页面
         */
        Intent intent = new Intent();
        // userType "1" opens AnchorPersonalCenterActivity for the peer, and any other value opens
        // UserPersonalCenterActivity.
        if ("1".equals(userType)) {
            intent.setClass(this, AnchorPersonalCenterActivity.class);
        } else {
            intent.setClass(this, UserPersonalCenterActivity.class);
        }
        intent.putExtra("userId", toUid);
        startActivity(intent);
    }

    /**
     * Follows the peer through Attention/add; the button hides only on code "0", and other codes
     * show the server message.
     */
    @OnClick(R.id.watch_btn)
    public void addAttention() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("attentionUid", toUid);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean data = gson.fromJson((String) response, BaseBean.class);
                if ("0".equals(data.getCode())){
                    // 添加关注成功
                    ToastUtils.show(getApplicationContext(), R.string.add_attention_success);
                    btnWatch.setVisibility(View.GONE);
                    // Kept so setControlsVisible does not show the button again.
                    hasAttention = true;
                } else {
                    ToastUtils.show(getApplicationContext(), data.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                ToastUtils.show(getApplicationContext(), R.string.add_attention_fail);
            }
        }, params, "Attention/add");
    }

    /**
     * Moves the remote stream into the small window in hidden render mode, drawn as an overlay,
     * and stretches the local preview to full screen. A fresh renderer is needed because the old
     * one was removed from the container.
     */
    private void animateToSmall() {
        remoteWindowLayout.removeAllViews();
        remoteView = RtcEngine.CreateRendererView(getBaseContext());
        remoteView.setZOrderMediaOverlay(true);

        remoteWindowLayout.setLayoutParams(smallLayoutParams);
        remoteWindowLayout.addView(remoteView);
        rtcEngine().setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));

        glSurfaceView.setLayoutParams(fullLayoutParams);
        glSurfaceView.setZOrderMediaOverlay(false);

        remoteSmall = false;
    }

    /**
     * Same steps as showRemoteVideo but with the uid passed in, and it also sets remoteSmall.
     */
    private void animateToLarge(int uid) {
        // 本地预览切换为小窗
        glSurfaceView.setLayoutParams(smallLayoutParams);
        // 移除所有的子窗口
        remoteWindowLayout.removeAllViews();

        remoteWindowLayout.setLayoutParams(fullLayoutParams);

        // 创建远程的SurfaceView并且将其添加进容器
        remoteView = RtcEngine.CreateRendererView(getBaseContext());
        remoteWindowLayout.addView(remoteView);

        rtcEngine().setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_ADAPTIVE, uid));

        glSurfaceView.setClickable(true);
        glSurfaceView.setZOrderMediaOverlay(true);

        remoteView.setZOrderMediaOverlay(false);

        remoteSmall = true;
    }

    /**
     * Hit-tests the small window from raw screen coordinates. At density 3 on a 1080 px wide
     * screen, x must lie between 810 and 1050 and y between 30 and 435; the y bound adds
     * marginRight, which equals marginTop since both are 10 dp.
     */
    @OnTouch(R.id.small_window_layout)
    public boolean ontouch (MotionEvent ev){
        boolean sX, sY;
        float touchX = ev.getRawX();
        float touchY = ev.getRawY();

        if (touchX > screenWidth - marginRight - smallWidth && touchX < screenWidth - marginRight){
            sX = true;
        } else {
            sX = false;
        }
        if (touchY > marginTop && touchY < smallHeight + marginRight){
            sY = true;
        } else {
            sY = false;
        }

        // Inside the box, the result of Activity.onTouchEvent is returned, and false lets the
        // click reach switchVideo. Outside it returns true, which consumes the touch so no click
        // fires.
        if (sX && sY) {
            // 触摸点在小窗范围内时交给默认处理
            return super.onTouchEvent(ev);
        } else {
         return true;
        }
    }
    /**
     * Built once; the callback writes the three levels into the blurLevel, whiteLevel and redLevel
     * fields inherited from the base activity.
     */
    @OnClick(R.id.beauty_tv)
    public void showBeautyDialog() {
        if (beautyDialog == null) {
            beautyDialog = new FaceUBaseDialog(this);
            beautyDialog.setLevelListener(new FaceUBaseDialog.BeautyLevelListener() {
                @Override
                public void onLevelsChanged(float blurLevel, float whiteLevel, float redLevel) {
                    VideoChatActivity.this.blurLevel = blurLevel;
                    VideoChatActivity.this.whiteLevel = whiteLevel;
                    VideoChatActivity.this.redLevel = redLevel;
                }
            });
        }
        beautyDialog.show();
    }

    /**
     * Built once with inputListener, so sending always goes through UserMessage/sendText.
     */
    @OnClick(R.id.send_message_tv)
    public void openKeyBoard() {
        if (inputDialog == null) {
            inputDialog = new BInputDialog(this);
            inputDialog.setOnSendListener(inputListener);
        }
        showInputDialog();
    }

    @OnClick(R.id.send_gift_tv)
    public void showGiftDialog() {
        // Passes true only for userType "2".
        boolean hasCharge = "2".equals(userType);
        giftController.showGiftsDialog(hasCharge);
    }

    @OnClick(R.id.unlock_wechat_tv)
    public void unlockWechat() {
        // userType "1" requests unlocking the peer's WeChat; other types are offered to invite the
        // peer to unlock theirs.
        if ("1".equals(userType)) {
            requestWechatUnlock();
        } else {
            showInviteUnlockDialog();
        }

    }

    /**
     * Same path as back: tells the server and then finishes.
     */
    @OnClick(R.id.hang_up_tv)
    public void hangUp() {

        closeRoom();
    }

    /**
     * Built once; only the right button acts, by dismissing and sending the invite.
     */
    private void showInviteUnlockDialog() {
        if (inviteUnlockDialog == null) {
            inviteUnlockDialog = new MessageDialog(this, "邀请对方解锁我的微信号？", true);
            inviteUnlockDialog.setLeftText((CharSequence) "取消");
            inviteUnlockDialog.setRightText((CharSequence) "邀请");
            inviteUnlockDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inviteUnlockDialog.dismiss();
                    inviteUnlock();
                }
            });
        }
        inviteUnlockDialog.show();
    }

    /**
     * Sends Call/inviteUnlock for the peer and room; the loading dialog is hidden on both
     * outcomes, but errors show nothing.
     */
    private void inviteUnlock() {
        /*
       * 邀请对方解锁微信号
       */
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("toUid", toUid);
        params.put("roomId", roomId);

        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                BaseBean data = gson.fromJson((String) response, BaseBean.class);
                if ("0".equals(data.getCode())){
                    // 发送微信成功
                    ToastUtils.show(getApplicationContext(), "发送微信成功");
                } else {
                    ToastUtils.show(getApplicationContext(), data.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                hideLoadingDialog();
            }
        }, params, "Call/inviteUnlock");
    }

    /**
     * Lazily builds the dialog shared with showWechatUnlockDialog and shows either the unlocked
     * WeChat or the unlock prompt.
     */
    public void requestWechatUnlock() {
        /*
         * 解锁对方微信号
         */
        if (wechatUnlockDialog == null) {
            wechatUnlockDialog = new WechatUnlockDialog(this);
            wechatUnlockDialog.setUnlockParams(toUid, roomId, wxCoin);
        }
        if (wechatUnlockDialog.isUnlocked()) {
            wechatUnlockDialog.showUnlockedWechat();
        } else {
            wechatUnlockDialog.showUnlockPrompt();
        }
    }

    /**
     * Marks a charge request as pending. With no cached list it fetches one and fetchChargeData
     * opens the dialog; otherwise the dialog, built once from the cached list, is shown at once.
     */
    @OnClick(R.id.charge_tv)
    public void getChargeList() {
        chargePending = true;
        if (chargeList == null || chargeList.isEmpty()) {
            fetchChargeData();
        } else {
            if (chargeDialog == null) {
                chargeDialog = new ChargeDialog(this, chargeList);
            }
            chargeDialog.show();
        }
    }

    /**
     * Loads the charge options from Recharge/coinList; errors and codes other than "0" leave the
     * cached list unchanged.
     */
    private void fetchChargeData() {

        HashMap<String, Object> params = new HashMap<>();
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Type baseType = new TypeToken<BaseBean<DiamondChargeBean>>(){}.getType();
                // The TypeToken keeps the generic type, so getData() comes back as a
                // DiamondChargeBean.
                BaseBean listResult = gson.fromJson(response.toString(), baseType);
                String code = listResult.getCode();
                DiamondChargeBean chargeBean = (DiamondChargeBean) listResult.getData();
                if ("0".equals(code) && chargeBean != null) {
                    chargeList = chargeBean.getList();
                    String coinNum = chargeBean.getUserCoin();
                    SpUtils.getInstance().putString("coinNum", coinNum);
                    // Any successful fetch closes the gift dialog, including one started from
                    // onResume.
                    giftController.dismissDialog();
                    if (chargeList != null && !chargeList.isEmpty()) {
                        // Pre-selects the first option.
                        chargeList.get(0).setChecked(true);
                    }
                    // A dialog opens only when none exists yet, and pending is cleared only in
                    // that case.
                    if (!VideoChatActivity.this.isFinishing() && chargePending) {
                        if (chargeDialog == null) {
                            chargeDialog = new ChargeDialog(VideoChatActivity.this, chargeList);
                            chargeDialog.show();
                            chargePending = false;
                        }
                    }
                }
            }

            @Override
            public void onError(Object error) {

            }
        }, params, "Recharge/coinList");
    }

    /**
     * Showing also refreshes the unlock and close-camera buttons, sets the attention button from
     * hasAttention and starts the 5 s hide timer. Hiding leaves the attention button and the
     * close-camera text as they are.
     */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            llUserInfo.setVisibility(View.VISIBLE);
            tvBeauty.setVisibility(View.VISIBLE);
            tvSendMessage.setVisibility(View.VISIBLE);
            tvSendGift.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            tvChatTime.setVisibility(View.VISIBLE);

            updateUnlockWechatView();

            if (hasAttention) {
                btnWatch.setVisibility(View.GONE);
            } else {
                btnWatch.setVisibility(View.VISIBLE);
            }

            showHideTimer();
        } else {
            llUserInfo.setVisibility(View.GONE);
            tvBeauty.setVisibility(View.GONE);
            tvSendMessage.setVisibility(View.GONE);
            tvUnlockWechat.setVisibility(View.GONE);
            tvSendGift.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            tvChatTime.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.camera_switch_tv)
    public void onCameraSwitchTvClick() {
        switchCamera();
    }

    /**
     * Toggles the local camera and swaps the button icon, which is loaded once per state.
     */
    @OnClick(R.id.close_camera_tv)
    public void closeCamera() {
        cameraClosed = !cameraClosed;
        if (cameraClosed) {
            if (cameraOffDrawable == null) {
                cameraOffDrawable = getResources().getDrawable(R.mipmap.video_chat_camera_turn_off);
                cameraOffDrawable.setBounds(0, 0, cameraOffDrawable.getMinimumWidth(), cameraOffDrawable.getIntrinsicHeight());
            }
            tvCloseCamera.setCompoundDrawables(null, cameraOffDrawable, null, null);
            ToastUtils.show(getApplicationContext(), "摄像头已关闭，对方无法看到");
            // If the local preview fills the screen, the remote view returns to full screen before
            // the preview is hidden, so the remote stream fills the screen.
            if (!remoteSmall) {
                animateToLarge(remoteUid);
            }
            glSurfaceView.setVisibility(View.GONE);
        } else {
            if (cameraOnDrawable == null) {
                cameraOnDrawable = getResources().getDrawable(R.mipmap.video_chat_camera_turn_on);
                cameraOnDrawable.setBounds(0, 0, cameraOnDrawable.getMinimumWidth(), cameraOnDrawable.getIntrinsicHeight());
            }
            tvCloseCamera.setCompoundDrawables(null, cameraOnDrawable, null, null);
            ToastUtils.show(getApplicationContext(), "摄像头已开启，对方可以看到");
            glSurfaceView.setVisibility(View.VISIBLE);
            if (!remoteSmall) {
                animateToLarge(remoteUid);
            }
        }
        // Stops or resumes sending local video to the peer, matching the toggled state.
        rtcEngine().muteLocalVideoStream(cameraClosed);
    }

    /**
     * At density 3 this gives 150 px above the keyboard, a 48 px left margin and a 390 px default
     * bottom margin.
     */
    private void initInputBarMargin() {
        inputBarOffset = DensityUtils.getInstance().dp2px(getApplicationContext(), defaultMessageMargin);
        messageMarginLeft = DensityUtils.getInstance().dp2px(getApplicationContext(), 16);
        messageDefaultBottom = DensityUtils.getInstance().dp2px(getApplicationContext(), 130);
    }

    /**
     * userType "2" gets the invite label and no close-camera button; other types get the unlock
     * label and the button.
     */
    private void updateUnlockWechatView() {
        // 解锁微信
        if ("2".equals(userType)) {
            tvCloseCamera.setVisibility(View.GONE);
            tvUnlockWechat.setText("邀请解锁");
        } else {
            tvCloseCamera.setVisibility(View.VISIBLE);
            tvUnlockWechat.setText("解锁微信");
        }

        // Hidden when isWx is "0" or wxBuy is "1"; shown otherwise, including when either value is
        // null.
        if ("0".equals(isWx) || "1".equals(wxBuy)) {
            tvUnlockWechat.setVisibility(View.GONE);
        } else {
            tvUnlockWechat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts every run, even runs that send nothing; once joined it does nothing.
     */
    private class JoinRetryRunnable implements Runnable {
        @Override
        public void run() {
            joinRetryCount++;
            if (!joined && joinRetryCount <= 3) {
                joinRoom();
            }
        }
    }

    /**
     * Reuses one timer; when it finishes, all controls in setControlsVisible's hide branch
     * disappear.
     */
    private void showHideTimer() {
        if (hideTimer == null) {
            hideTimer = new CountDownTimer(5000, 1000 ) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    setControlsVisible(false);
                }
            };
        }
        hideTimer.start();
    }

    /**
     * Stretches the dialog to the screen width and asks for the soft keyboard to show with it.
     */
    private void showInputDialog() {
        if (inputDialog != null) {
            WindowManager windowManager = getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams lp = inputDialog.getWindow().getAttributes();
            lp.width = displayMetrics.widthPixels;
            inputDialog.getWindow().setAttributes(lp);
            inputDialog.setCancelable(true);
            inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            inputDialog.show();
        }
    }

    /**
     * The flag is stored for every user type, but only userType "2" shows or hides the mask. When
     * the peer's video stops, the remote view moves into the small window under the mask; when it
     * resumes, the remote view returns to full screen before the mask is hidden.
     */
    private void updateVideoMask(int uid, boolean masked) {
        videoMasked = masked;

        if ("2".equals(userType)) {
            // 如果是主播
            if (masked) {
                // 显示蒙板，并且切换窗口
                videoMaskView.setVisibility(View.VISIBLE);
                if (remoteSmall) {
                    animateToSmall();
                }
            } else {
                if (!remoteSmall) {
                    animateToLarge(remoteUid);
                }
                videoMaskView.setVisibility(View.GONE);
            }
        }
    }

}
