/*
 * Shows an incoming video call, lets the user answer or decline it, and closes itself once the
 * call ends either way. getBundleData reads the call from the "liveCallBean" extra. initView then
 * shows a still image with a ringtone or a looping video, starts the timeout and, for base calls,
 * a repeating shake on the answer button. Answering needs camera and audio permission before
 * "Call/acceptCall" is posted. Declining, the timeout, the back key and the recharge button all go
 * through refuse(), which the refused flag limits to one run, and bus events for a remote cancel
 * or a match also end the screen.
 */
package com.talrotro.cn.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.bean.CallCancelBean;
import com.talrotro.cn.bean.LiveCallBean;
import com.talrotro.cn.bean.MatchSuccessInfoBean;
import com.talrotro.cn.dialog.MessageDialog;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.PermissionHelper;
import com.talrotro.cn.utils.SoundEffectPlayer;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class VideoReceiveActivity extends BaseActivity implements SurfaceHolder.Callback {
    @BindView(R.id.bg_img) ImageView bgImg;
    @BindView(R.id.head_img) ImageView imgHead;
    @BindView(R.id.surface_view) SurfaceView surfaceView;

    @BindView(R.id.call_type_tv) TextView tvCallType;
    @BindView(R.id.nick_name_tv) TextView tvNickName;
    @BindView(R.id.cost_tv) TextView tvCost;
    @BindView(R.id.agree_tv) TextView tvAgree;
    @BindView(R.id.refuse_tv) TextView tvRefuse;
    @BindView(R.id.tips_tv) TextView tvTips;
    @BindView(R.id.base_anchor_tips_tv) TextView tvBaseAnchorTips;

    /**
     * Main-thread handler that drives the shake loop; onDestroy removes its pending shakeRunnable.
     */
    private Handler handler = new Handler();
    private ObjectAnimator agreeAnimator;

    private String callerUid;
    private String callerAvatar;
    private String callerNickname;
    private String callId;
    private String applyWait;
    private String coin;
    private MediaPlayer mediaPlayer;
    /**
     * Set only after the player finishes async preparation and cleared when it is stopped, so
     * onResume and onPause never start or pause a player that is not ready.
     */
    private boolean prepared;
    private String backgroundUrl;

    private boolean isBase = false;
    private String userType;
    private LiveCallBean liveCallBean;
    private PermissionHelper callManager;
    private CountDownTimer countDownTimer;
    /**
     * Set by the first refuse() call, so later calls from the timeout, button, back key or
     * recharge button do nothing, and cancelCall skips its own hang-up tone.
     */
    private boolean refused;
    private MessageDialog balanceDialog;

    @Override
    public int initContentView() {
        return R.layout.activity_video_receive;
    }

    @Override
    public void layoutBefore() {
        super.layoutBefore();
        DeviceUtils.keepScreenOn(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because answer() uses it to request permissions.
        callManager = new PermissionHelper(this);
        callManager.startMainActivity(this, savedInstanceState);
        // This sticky event stays posted for as long as this screen lives; onDestroy removes it.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ReceiveScreenEvent());
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        userType = SpUtils.getInstance().getString("userType", "");
        liveCallBean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
        callerUid = liveCallBean.getFromUser().getUid();
        callerAvatar = liveCallBean.getFromUser().getUserIcon();
        callerNickname = liveCallBean.getFromUser().getNickname();
        callId = liveCallBean.getData().getCallId();
        applyWait = liveCallBean.getData().getApplyWait();
        coin = liveCallBean.getData().getCoin();
        // Only the exact string "1" sets isBase; null or any other value leaves it false.
        String isBase = liveCallBean.getData().getIsBase();
        if ("1".equals(isBase)) {
            this.isBase = true;
        } else {
            this.isBase = false;
        }
        backgroundUrl = liveCallBean.getData().getBackgroundUrl();
    }

    @Override
    public void initView() {
        super.initView();
        // The URL ending picks the background kind: "bg.png" shows a still image plus the
        // ringtone, while "bg.mp4" or any other ending is played as looping video on the
        // SurfaceView.
        if (backgroundUrl.endsWith("jpg") || backgroundUrl.endsWith("png")) {
            SoundEffectPlayer.getInstance().playRingTone();
            loadBackground();
        } else {
            playVideo();
        }

        // For base calls the answer button is centered, refuse is hidden and the shake loop
        // starts, so the ways out are answering, the timeout or the back key.
        if (isBase) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvAgree.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvAgree.setLayoutParams(params);
            tvRefuse.setVisibility(View.GONE);
            tvBaseAnchorTips.setVisibility(View.VISIBLE);
            startShake();
        } else {
            tvRefuse.setVisibility(View.VISIBLE);
            tvBaseAnchorTips.setVisibility(View.GONE);
        }

        Glide.with(this).load(callerAvatar).error(R.mipmap.default_head).into(imgHead);
        tvCallType.setText("视频通话");
        tvNickName.setText(callerNickname);
        // userType "2" hides the cost line; every other type sees the coin price filled into
        // call_cost_tips.
        if ("2".equals(userType)) {
            tvCost.setVisibility(View.GONE);
            tvTips.setTextColor(ContextCompat.getColor(this, R.color.color_FC2D51));
        } else {
            tvCost.setText(getString(R.string.call_cost_tips, coin));
            tvCost.setVisibility(View.VISIBLE);
        }

        // applyWait holds whole seconds as a decimal string, e.g. "30" gives a 30000 ms countdown
        // ticking each second; only onFinish acts, declining the call when nobody has answered.
        countDownTimer = new CountDownTimer(Integer.valueOf(applyWait) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                refuse();
            }
        };
        countDownTimer.start();
    }

    private void startShake() {
        handler.post(shakeRunnable);
    }

    /**
     * Each run restarts the animator and reposts itself 3000 ms later, so the loop keeps going
     * until onDestroy removes it from the handler.
     */
    private Runnable shakeRunnable = new Runnable() {
        @Override
        public void run() {
            if (agreeAnimator == null) {
                // Built once on the first run and reused; it sweeps 0, -40, 40, 0 px in 300 ms and
                // repeats 3 more times, so each shake lasts 1200 ms inside the 3000 ms period.
                agreeAnimator = ObjectAnimator.ofFloat(tvAgree, "translationX", 0, -40, 40, 0);
                agreeAnimator.setDuration(300);
                agreeAnimator.setInterpolator(new LinearInterpolator());
                agreeAnimator.setRepeatCount(3);
            }
            agreeAnimator.start();
            handler.postDelayed(shakeRunnable, 3000);
        }
    };

    private void loadBackground() {
        int[] screenSize = DeviceUtils.getScreenSize((Context) this);
        // The target is sized to the screen so the bitmap is delivered at screen size, and the
        // image view stays hidden until the bitmap is ready.
        Glide.with(this).load(backgroundUrl).asBitmap().dontTransform().into(new SimpleTarget<Bitmap>(screenSize[0], screenSize[1]) {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                VideoReceiveActivity.this.bgImg.setVisibility(View.VISIBLE);
                bgImg.setImageBitmap(resource);
            }
        });
    }

    private void playVideo() {
        try {
            surfaceView.setVisibility(View.VISIBLE);
            mediaPlayer = new MediaPlayer();
            // Registered before the surface exists so that surfaceCreated can attach the
            // already-built player to it.
            surfaceView.getHolder().addCallback(this);
            mediaPlayer.setDataSource(String.valueOf(backgroundUrl));
            //设置音频流类型
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //准备完成进行异步播放
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts on preparation, not when the surface appears; onResume and
                    // onPause rely on this flag afterwards.
                    prepared = true;
                    //开始播放
                    mediaPlayer.start();
                    //循环播放
                    mediaPlayer.setLooping(true);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.agree_tv)
    public void answer() {
        // Answering always goes through the permission check; acceptCall runs only from onGranted.
        callManager.requestCameraAndAudioPermission(callListener);
    }

    private PermissionHelper.PermissionCallback callListener = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            acceptCall();
        }

        @Override
        public void onDenied() {

        }
    };

    /**
     * Posts the call id to "Call/acceptCall" behind a loading dialog; a "0" reply leaves the
     * screen as it is, since it finishes only through agreeCall, cancelCall or refuse().
     */
    private void acceptCall() {
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("callId", callId);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object throwable) {
                hideLoadingDialog();
                ToastUtils.show(getApplicationContext(), "请检查网络并重试！");
            }

            @Override
            public void onSuccess(Object result) {
                hideLoadingDialog();
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) result, BaseBean.class);
                String code = baseBean.getCode();
                if (!"0".equals(code)) {
                    // Code "2008" opens the balance dialog; any other non-"0" code shows the
                    // server's message.
                    if ("2008".equals(code)) {
                        showBalanceDialog();
                    } else {
                        ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                    }
                }
            }
        }, params, "Call/acceptCall");
    }

    private void showBalanceDialog() {
        // Built lazily once and reused on later "2008" replies, so its listeners are attached only
        // once.
        if (balanceDialog == null) {
            balanceDialog = new MessageDialog(this, "余额不足，无法接听视频通话哦", true);
            balanceDialog.setLeftText("去赚钱");
            balanceDialog.setRightText("去充值");
            balanceDialog.setLeftStyle(R.color.color_ffffff, R.drawable.solid_feac00_corner_6_bg);
            // The left button opens a page in WebViewActivity with the stored userId in the query,
            // leaving the dialog and the call screen open.
            balanceDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = SpUtils.getInstance().getString("userId", "");
                    Intent intent = new Intent(VideoReceiveActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "分享有礼");
                    intent.putExtra("paramsUrl", "http://app.example/active/tg/usershare.html?uid=" + userId + "&type=share");
                    startActivity(intent);
                }
            });
            // The right button dismisses the dialog, opens recharge and declines the call, so this
            // screen closes after the hang-up tone.
            balanceDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    balanceDialog.dismiss();
                    Intent intent = new Intent(VideoReceiveActivity.this, RechargeActivity.class);
                    startActivity(intent);
                    refuse();
                }
            });
        }
        balanceDialog.show();
    }

    @OnClick(R.id.refuse_tv)
    public void refuse() {
        // Guards against the several paths that end here: the button, the timeout, the back key
        // and the recharge button.
        if (refused) {
            return;
        }
        refused = true;
        if (countDownTimer != null) {
            // Stops the timeout so that it cannot fire while the hang-up tone plays.
            countDownTimer.cancel();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("callId", callId);
        // The cancel request's result is ignored; the screen closes when the hang-up tone ends,
        // not when the server answers.
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object throwable) {

            }

            @Override
            public void onSuccess(Object result) {

            }
        }, params, "Call/cancelCall");
        SoundEffectPlayer.getInstance().playHangUpWithListener(completionListener);
    }

    /**
     * Shared by refuse() and cancelCall, so the screen finishes only after the hang-up tone
     * completes.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            VideoReceiveActivity.this.finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Back declines the call instead of just closing the screen.
        refuse();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCall(CallCancelBean callCancelBean) {
        if (!refused) {
            ToastUtils.show(getApplicationContext(), "对方取消了呼叫");
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                prepared = false;
            }
            SoundEffectPlayer.getInstance().playHangUpWithListener(completionListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreeCall(MatchSuccessInfoBean matchSuccessInfoBean) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            prepared = false;
        }
        SoundEffectPlayer.getInstance().playTurnOn();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the looping video only if it was prepared, because MediaPlayer rejects start in
        // an unprepared state.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shake loop; without this the handler would keep reposting shakeRunnable after
        // the screen is gone.
        handler.removeCallbacks(shakeRunnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            applyWait = null;
        }
        // Stop then release frees the player; nulling it keeps later lifecycle and event checks
        // from touching a released player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        SoundEffectPlayer.getInstance().release();
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(ReceiveScreenEvent.class);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This callback is added only in playVideo, after the player is created, so the player
        // exists when the surface appears.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Empty marker type; only its presence as a sticky event matters.
     */
    public class ReceiveScreenEvent {}
}
