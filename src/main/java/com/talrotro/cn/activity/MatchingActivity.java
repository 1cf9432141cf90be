/*
 * Shows the matching-in-progress screen. A rotating ring and cycling dots play while a countdown
 * runs, with its length read from stored settings. When a match arrives, matchSuccess stops the
 * timers, slides the user's own avatar left, scales in the partner's avatar, draws a connecting
 * line and finishes after 1500 ms. When the countdown ends, anchors (userType "2") get a
 * MatchTimeOutEvent posted, and other users get a dialog with its own 10-second exit countdown.
 * Every route through cancelMatch sends a cancel request before finishing, and onDestroy tears
 * down the timers, the pending handler callbacks and the animators.
 */
package com.talrotro.cn.activity;

import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.bean.MatchSuccessInfoBean;
import com.talrotro.cn.bean.MatchWaitNum;
import com.talrotro.cn.bean.event.CancelMatchingEvent;
import com.talrotro.cn.bean.event.ContinueMatchEvent;
import com.talrotro.cn.bean.event.HideMatchPopViewEvent;
import com.talrotro.cn.bean.event.MatchTimeOutEvent;
import com.talrotro.cn.bean.event.SwitchInnerEvent;
import com.talrotro.cn.bean.event.SwitchNearbyListEvent;
import com.talrotro.cn.dialog.MessageDialog;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.HeadImageLoader;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.view.RenderingView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchingActivity extends BaseActivity {

    @BindView(R.id.bg_layout)
    RelativeLayout bgLayout;
    @BindView(R.id.animation_layout)
    RelativeLayout rlAnimation;
    @BindView(R.id.rotate_img)
    ImageView imgRotate;
    @BindView(R.id.user_layout)
    RelativeLayout rlUser;
    @BindView(R.id.user_head_img)
    ImageView imgHead;
    @BindView(R.id.line_img)
    RenderingView imgLine;
    @BindView(R.id.match_user_layout)
    RelativeLayout rlMatchUser;
    @BindView(R.id.match_head_img)
    ImageView imgMatchHead;
    @BindView(R.id.matching_tv)
    TextView tvMatching;
    @BindView(R.id.dot_text_tv)
    TextView tvDot;
    @BindView(R.id.hide_tv)
    TextView tvHide;
    @BindView(R.id.match_num_layout)
    RelativeLayout rlMatchNum;
    @BindView(R.id.match_num_tv)
    TextView tvMatchNum;

    /**
     * Duration of the slide and scale animations on success; tripled to 1500 ms, it also sets when
     * the screen closes after a match.
     */
    private static final int MATCH_SUCCESS_DISMISS = 500;// 匹配成功动画时长
    private String userType;// 用户类型：1:用户、2:主播
    private String userId;// 当前用户id
    /**
     * Passed unchanged as the "isVip" parameter of the cancel request; it stays null if the intent
     * has no "isVipMatch" extra.
     */
    private String vipMatchFlag;
    private RotateAnimation rotateAnimation;
    private ValueAnimator dotAnimator;
    /**
     * Indexed by the dot animator's value modulo the array length, so the text cycles through one,
     * two and three dots.
     */
    private String[] dots = new String[]{".", "..", "..."};
    /**
     * Holds the two delayed runnables posted on a match; onDestroy removes them so they cannot
     * touch views or call finish after destruction.
     */
    private Handler handler = new Handler();
    private MessageDialog timeOutDialog;

    /**
     * Defaults to false; it picks both the timeout dialog message and which switch event the
     * dialog's right button posts.
     */
    private boolean isAbroad;

    /**
     * Timeout in seconds, parsed from preferences; startMatchTimer multiplies it by 1000 for the
     * timer.
     */
    private int matchTimeOut;
    private CountDownTimer matchTimer;// 匹配总时长计时器
    private CountDownTimer dialogCountdownTimer;// 弹窗倒计时计时器

    @Override
    protected void getBundleData() {
        super.getBundleData();
        isAbroad = getIntent().getBooleanExtra("isAbroad", false);
        vipMatchFlag = getIntent().getStringExtra("isVipMatch");
        userType = SpUtils.getInstance().getString("userType", "1");
        userId = SpUtils.getInstance().getString("userId", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the pop view flag is already set when the base activity's
        // creation runs.
        setShowMatchPopView(false);// 收起悬浮窗
        super.onCreate(savedInstanceState);
        startMatchTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimers();
        // Passing null clears every pending callback, including the line-rendering and
        // delayed-finish runnables posted by matchSuccess.
        handler.removeCallbacksAndMessages(null);
        if (timeOutDialog != null) {
            timeOutDialog.dismiss();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        if (dotAnimator != null) {
            dotAnimator.cancel();
            dotAnimator = null;
        }
    }

    /**
     * A missing or non-numeric preference makes parseInt throw NumberFormatException, which the
     * catch below swallows, so no timer starts. The timer is only built while matchTimer is null,
     * and cancelTimers nulls it, so a later call after a match or cancel builds a fresh one; for
     * example, a stored "30" gives a 30000 ms timer whose ticks do nothing.
     */
    private void startMatchTimer() {
        try {
            if ("2".equals(userType)) {//主播
                matchTimeOut = Integer.parseInt(PreferenceHelper.getInstance().getString("anchorMatchTimeOut", ""));
            } else {//用户
                matchTimeOut = Integer.parseInt(PreferenceHelper.getInstance().getString("userMatchTimeOut", ""));
            }
            if (matchTimer == null) {
                matchTimer = new CountDownTimer(matchTimeOut * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // Anchors hand the timeout to whoever subscribes to MatchTimeOutEvent,
                        // while regular users get the dialog on this screen.
                        if ("2".equals(userType)) {
                            MatchTimeOutEvent event = new MatchTimeOutEvent();
                            EventBus.getDefault().post(event);
                        } else {
                            showTimeOutDialog();
                        }
                    }
                };
            }
            matchTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped while finishing so no dialog is shown on a closing window. The dialog is built once
     * and reused, and setCancelable(false) means only its buttons or the countdown can close it.
     */
    private void showTimeOutDialog() {
        if (isFinishing()) {
            return;
        }
        if (timeOutDialog == null) {
            timeOutDialog = new MessageDialog(this, "", true);
            timeOutDialog.setRightText("去看看");
            if (isAbroad) {
                timeOutDialog.setMessage("国外匹配不成功\n去看看国内的美女吧");
            } else {
                timeOutDialog.setMessage("暂时无人匹配\n去附近的列表主动呼叫吧");
            }
            timeOutDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeOutDialog.dismiss();
                    if (isAbroad) {
                        EventBus.getDefault().post(new SwitchInnerEvent());
                    } else {
                        EventBus.getDefault().post(new SwitchNearbyListEvent());
                    }
                    cancelMatch();// 退出匹配页面
                }
            });
            timeOutDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeOutDialog.dismiss();
                    cancelMatch();// 退出匹配页面
                }
            });
            timeOutDialog.setCancelable(false);
        }
        // Reset to 10 on every show, so a reused dialog does not keep the last second from a
        // previous countdown.
        timeOutDialog.setLeftText(getString(R.string.str_exit_by_seconds, 10));
        timeOutDialog.show();
        startDialogCountdown();
    }

    private void startDialogCountdown() {
        if (dialogCountdownTimer == null) {
            dialogCountdownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adds one so the label counts down from 10 to 1 rather than 9 to 0; for
                    // example, 9990 ms left gives 9 + 1 = 10 and 450 ms gives 0 + 1 = 1.
                    int second = (int) (millisUntilFinished / 1000 + 1);
                    timeOutDialog.setLeftText(getString(R.string.str_exit_by_seconds, second));
                }

                @Override
                public void onFinish() {
                    // When no button is pressed within 10 seconds, the same exit as the left
                    // button runs.
                    timeOutDialog.dismiss();
                    cancelMatch();// 退出匹配页面
                }
            };
        }
        dialogCountdownTimer.start();
    }

    /**
     * Both timers are nulled after cancelling so that startMatchTimer and startDialogCountdown
     * create new instances next time.
     */
    private void cancelTimers() {
        if (matchTimer != null) {
            matchTimer.cancel();
            matchTimer = null;
        }
        if (dialogCountdownTimer != null) {
            dialogCountdownTimer.cancel();
            dialogCountdownTimer = null;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Anchor theme: it recolours the screen and shows the hide button and the waiting count,
        // which refreshMatchNum fills in.
        if ("2".equals(userType)) {//主播
            imgRotate.setBackgroundResource(R.mipmap.matching_rotate_animation_anchor);
            rlAnimation.setBackgroundResource(R.mipmap.matching_rotate_animation_bg_anchor);
            rlUser.setBackgroundResource(R.mipmap.match_head_bg_anchor);
            rlMatchUser.setBackgroundResource(R.mipmap.match_head_bg_anchor);
            tvMatching.setTextColor(ContextCompat.getColor(this, R.color.color_FC2D51));
            tvDot.setTextColor(ContextCompat.getColor(this, R.color.color_FC2D51));
            bgLayout.setBackgroundResource(R.color.color_32FC2D51);
            tvHide.setVisibility(View.VISIBLE);
            rlMatchNum.setVisibility(View.VISIBLE);
        }
        // Must run before startAnimation below, because it is what assigns rotateAnimation.
        initRotateAnimation();
        startDotAnimation();
        imgRotate.startAnimation(rotateAnimation);
        HeadImageLoader.loadHeadImage(this, SpUtils.getInstance().getString("avatar", ""), imgHead);
    }

    // 初始化旋转光圈动画
    private void initRotateAnimation() {
        // One full turn about the view's centre every 1200 ms, repeating without end at constant
        // speed.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    private void startDotAnimation() {
        if (dotAnimator == null) {
            // ofInt(0, 3) yields 0 through 3 over 1500 ms; the modulo in the listener maps 3 back
            // to 0, keeping the index inside the three-entry array.
            dotAnimator = ValueAnimator.ofInt(0, 3).setDuration(1500);
            dotAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int count = (int) animation.getAnimatedValue();
                    tvDot.setText(dots[count % dots.length]);
                }
            });
        }
        dotAnimator.start();
    }

    @OnClick(R.id.cancel_match_tv)
    public void cancelMatch() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isVip", vipMatchFlag);
        ApiManager.getInstance().post(null, params, "Match/cancelMatch");// 取消匹配请求
        finish();
    }

    @OnClick(R.id.hide_tv)
    public void hideWindow() {
        // Moves the whole task to the background without finishing, so the match timer and
        // animations keep running.
        moveTaskToBack(true);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always cancels the match instead of just closing the
        // screen.
        cancelMatch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void matchSuccess(MatchSuccessInfoBean bean) {
        cancelTimers();
        rlMatchNum.setVisibility(View.GONE);
        tvMatching.setText("对方正加入，请耐心等待");
        if (dotAnimator != null) {
            dotAnimator.cancel();
            tvDot.setVisibility(View.GONE);
        }
        // If this user started the call, the partner is the callee, otherwise the caller, so the
        // other side's avatar is shown.
        if (userId.equals(bean.getFromUser().getUid())) {// 呼叫方
            HeadImageLoader.loadHeadImage(this, bean.getToUser().getUserIcon(), imgMatchHead);// 加载被呼方头像
        } else {
            HeadImageLoader.loadHeadImage(this, bean.getFromUser().getUserIcon(), imgMatchHead);// 加载呼叫方头像
        }
        imgRotate.clearAnimation();
        imgRotate.setVisibility(View.GONE);
        startUserSlideAnimation();// 开启用户左移动画
        startMatchUserScaleAnimation();// 开启匹配用户放大动画
        // Starts 500 ms later, when the 500 ms slide and scale animations have ended, then renders
        // the connecting line over 500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgLine.setImageBitmap(BitmapFactory
                        .decodeResource(getResources(), R.mipmap.match_success_line));
                imgLine.startRendering(500);
            }
        }, 500);
        // MATCH_SUCCESS_DISMISS * 3 = 1500 ms, which leaves time for the 500 ms line rendering
        // after the 500 ms animations.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, MATCH_SUCCESS_DISMISS * 3);
    }

    @Subscribe
    public void continueMatch(ContinueMatchEvent event) {
        startMatchTimer();
    }

    @Subscribe
    public void cancelMatch(CancelMatchingEvent event) {
        cancelMatch();
    }

    private void startUserSlideAnimation() {
        // Slides the user's avatar 105 dp left, converted to pixels, over 500 ms; fill-after keeps
        // it at the end position.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0, -DensityUtils.getInstance().dp2px(this, 105f),
                0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(MATCH_SUCCESS_DISMISS);
        rlUser.startAnimation(translateAnimation);
    }

    private void startMatchUserScaleAnimation() {
        // Made visible first, then given a scale from half to full size about its centre;
        // setAnimation lets it play when the view is next drawn.
        rlMatchUser.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(MATCH_SUCCESS_DISMISS);
        rlMatchUser.setAnimation(scaleAnimation);
    }

    @Subscribe(sticky = true)
    public void receivedUserLiveCall(VideoReceiveActivity.ReceiveScreenEvent event) {
        finish();
        EventBus.getDefault().removeStickyEvent(VideoReceiveActivity.ReceiveScreenEvent.class);
    }

    @Override
    public void finish() {
        // Posted on every finish, whether from cancel, timeout, success or an incoming call.
        EventBus.getDefault().post(new HideMatchPopViewEvent());
        super.finish();
    }

    @Override
    public void refreshMatchNum(MatchWaitNum matchWaitNum) {
        super.refreshMatchNum(matchWaitNum);
        // Shows the waiting count delivered to the base class callback; the view is only visible
        // for anchors.
        tvMatchNum.setText(matchWaitNum.getWaitNumber());
    }

    @Override
    public int initContentView() {
        return R.layout.activity_matching;
    }

}
