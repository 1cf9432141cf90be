/*
 * Shows the caller's screen while an outgoing video call rings: the callee's picture and name, an
 * animated dot label and a ringtone started in onCreate. getBundleData pulls the callee and the
 * call id out of the LiveCallBean extra. initView starts a timer of applyWait seconds that cancels
 * the call on the server when it runs out. The screen ends when the user cancels or a
 * CallCancelBean event arrives, both playing a hang-up sound whose completion finishes the
 * activity, or when a MatchSuccessInfoBean event arrives, which finishes it at once.
 */
package com.talrotro.cn.activity;

import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.bean.CallCancelBean;
import com.talrotro.cn.bean.LiveCallBean;
import com.talrotro.cn.bean.MatchSuccessInfoBean;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.SoundEffectPlayer;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCallActivity extends BaseActivity {

    @BindView(R.id.call_type_tv)
    TextView tvCallType;

    @BindView(R.id.nick_name_tv)
    TextView tvNickName;

    @BindView(R.id.calling_tv)
    TextView tvCalling;

    @BindView(R.id.tips_tv)
    TextView tvTips;

    @BindView(R.id.dot_text_tv)
    TextView tvDot;

    @BindView(R.id.cancel_call_tv)
    TextView tvCancelCall;

    @BindView(R.id.head_img)
    ImageView imgHead;

    private ValueAnimator dotAnimator;

    /**
     * Indexed by the animator value modulo 3.
     */
    private String[] dotTexts = new String[]{".", "..", "..."};

    private LiveCallBean liveCallBean;

    private CountDownTimer countDownTimer;

    private String toUid;

    private String toUserIcon;

    private String toNickName;

    private String callId;

    private String applyWait;

    private String userType;

    /**
     * Set when the wait timer expires; cancelCall(CallCancelBean) uses it to choose the offline
     * tip rather than the busy tip.
     */
    private boolean isCallTimeout;

    /**
     * Set when the user cancels, so a later cancel event neither changes the tips nor plays the
     * hang-up sound again.
     */
    private boolean isCancelled;

    /**
     * Shared by both hang-up paths: the activity closes only when the hang-up sound finishes
     * playing.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            finish();
        }
    };

    @Override
    public void layoutBefore() {
        super.layoutBefore();
        // 保持屏幕亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SoundEffectPlayer.getInstance().playRingTone();
    }


    @Override
    public void initView() {
        super.initView();

        // userType "2" uses one accent colour for the calling label and dots; any other value uses
        // the other.
        userType = SpUtils.getInstance().getString("userType", "1");

        if ("2".equals(userType)) {
            tvCalling.setTextColor(ContextCompat.getColor(this, R.color.color_FC2D51));
            tvDot.setTextColor(ContextCompat.getColor(this, R.color.color_FC2D51));
        } else {
            tvCalling.setTextColor(ContextCompat.getColor(this, R.color.color_feac00));
            tvDot.setTextColor(ContextCompat.getColor(this, R.color.color_feac00));
        }

        Glide.with(this).load(toUserIcon).error(R.mipmap.default_head).into(imgHead);
        tvCallType.setText("视频通话");
        tvNickName.setText(toNickName);

        // 等待 applyWait 秒后仍无应答则取消呼叫
        countDownTimer = new CountDownTimer(Integer.valueOf(applyWait) * 1000, 1000L) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // On expiry only the server is told and the flag is set; the screen stays open,
                // and a later CallCancelBean then shows the offline tip.
                sendCancelCall();
                isCallTimeout = true;
            }
        };

        countDownTimer.start();
        startDotAnimation();
    }


    private void startDotAnimation() {
        if (null == dotAnimator) {
            // Values run from 0 to 3 over 1.5 s and repeat forever; 3 % 3 wraps to index 0, so the
            // label cycles through one, two and three dots. The animator is built once and
            // restarted on later calls.
            dotAnimator = ValueAnimator.ofInt(0, 3);
            dotAnimator.setDuration(1500L);
            dotAnimator.setRepeatCount(ValueAnimator.INFINITE);

            dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int position = (int) animation.getAnimatedValue();
                    tvDot.setText(dotTexts[position % dotTexts.length]);
                }
            });
        }

        dotAnimator.start();
    }


    @Override
    protected void getBundleData() {
        super.getBundleData();
        // Needs a LiveCallBean extra with both toUser and data present; a missing extra fails
        // here.
        liveCallBean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
        toUid = liveCallBean.getToUser().getUid();
        toUserIcon = liveCallBean.getToUser().getUserIcon();
        toNickName = liveCallBean.getToUser().getNickname();
        callId = liveCallBean.getData().getCallId();
        applyWait = liveCallBean.getData().getApplyWait();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_video_call;
    }

    @OnClick(R.id.cancel_call_tv)
    public void cancelCall() {
        isCancelled = true;
        cancelCallAndExit();
    }

    /**
     * Sends the cancel request and starts the hang-up sound; the activity finishes from
     * onCompletionListener, not here.
     */
    private void cancelCallAndExit() {
        sendCancelCall();
        SoundEffectPlayer.getInstance().playHangUpWithListener(onCompletionListener);
    }

    /**
     * 销毁的时候，释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the timer stops onFinish from sending a cancel request after the screen is
        // gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            applyWait = null;
        }

        if (null != dotAnimator) {
            dotAnimator.cancel();
        }

        // Releases the shared player used for the ringtone and the hang-up sound.
        SoundEffectPlayer.getInstance().release();
    }

    @Override
    public void onBackPressed() {
        // Back acts like the cancel button, so leaving by back also cancels the call on the
        // server.
        cancelCall();
    }

    /**
     * 取消申请
     */
    private void sendCancelCall() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callId", callId);

        // Both callbacks ignore the result; nothing on this screen waits for it.
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onError(Object response) {

            }
        }, params, "Call/cancelCall");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCall(CallCancelBean callCancelBean) {
        // A user cancel has already started the hang-up sound, and that path finishes the activity
        // on its own.
        if (isCancelled) {
            return;
        }

        tvTips.setVisibility(View.VISIBLE);

        if (isCallTimeout) {
            tvTips.setText(R.string.user_offline_tips);
        } else {
            tvTips.setText(R.string.user_busy_tips);
        }

        tvCalling.setVisibility(View.INVISIBLE);

        if (null != dotAnimator) {
            dotAnimator.cancel();
            tvDot.setVisibility(View.GONE);
        }

        SoundEffectPlayer.getInstance().playHangUpWithListener(onCompletionListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreeCall(MatchSuccessInfoBean joinChannelSuccessBean) {
        // The callee accepted, so the activity finishes without the hang-up path; onDestroy then
        // stops the timer and the animator.
        SoundEffectPlayer.getInstance().playTurnOn();
        finish();
    }
}
