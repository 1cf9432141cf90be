/*
 * Base activity that fixes the setup order for subclasses, dismisses its dialogs on finish and
 * destroy, reports page start and end to analytics, and keeps font scaling out of resources. It
 * also owns a draggable floating view that shows the matching queue position. Its position lives
 * in MyApplication.matchPopParams, so each new activity re-adds the view in onCreate, and after a
 * drag every registered activity reapplies the position through EventBus. A match-timeout event
 * opens a ten-second reconnect dialog; if nobody answers, its countdown posts CancelMatchingEvent.
 */
package com.talrotro.cn.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrotro.cn.R;
import com.talrotro.cn.activity.MatchingActivity;
import com.talrotro.cn.application.MyApplication;
import com.talrotro.cn.bean.MatchWaitNum;
import com.talrotro.cn.bean.event.CancelMatchingEvent;
import com.talrotro.cn.bean.event.ContinueMatchEvent;
import com.talrotro.cn.bean.event.HideMatchPopViewEvent;
import com.talrotro.cn.bean.event.MatchTimeOutEvent;
import com.talrotro.cn.dialog.LoadingDialog;
import com.talrotro.cn.dialog.MessageDialog;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.HeadImageLoader;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base class for all activities.
 */

public abstract class BaseActivity extends AppCompatActivity implements View.OnTouchListener {

    public String TAG = this.getClass().getSimpleName();
    private LoadingDialog loadingDialog;
    private long downTimeMillis;
    private long upTimeMillis;
    private float downX;
    private float downY;

    /**
     * Screen width and height, filled at the end of onCreate. createMatchPopView and moveView read
     * it, so they must not run before onCreate finishes.
     */
    private int[] display;
    private RelativeLayout matchPopLayout;
    private TextView tvWaitNum;
    private MessageDialog continueMatchDialog;
    private CountDownTimer continueMatchTimer;
    /**
     * Read only once in onCreate, so a subclass must clear it in layoutBefore, getBundleData,
     * initView or initData to keep the floating view out of its window.
     */
    private boolean showMatchPopView = true;

    public void setShowMatchPopView(boolean showMatchPopView) {
        this.showMatchPopView = showMatchPopView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutBefore();
        super.onCreate(savedInstanceState);

        // Registered before the subclass hooks run, so events posted during initView or initData
        // reach this activity.
        EventBus.getDefault().register(this);
        setContentView(initContentView());
        StatusBarUtils.applyDefault(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Extras are read before views are bound, and ButterKnife needs the content view already
        // set, so initView and initData see bound fields.
        getBundleData();
        ButterKnife.bind(this);
        initView();
        initData();
        // Non-null shared params mean another activity already created the floating view, so this
        // activity inflates its own copy at the same position.
        if (showMatchPopView) {
            if (MyApplication.matchPopParams != null) {
                if (matchPopLayout == null) {
                    inflateMatchPopView();
                }
                ((ViewGroup) (getWindow().getDecorView())).addView(matchPopLayout, MyApplication.matchPopParams);
                matchPopLayout.setOnTouchListener(BaseActivity.this);
            }
        }
        display = DeviceUtils.getScreenSize((Context) this);

    }

    //获取传递过来的参数
    protected void getBundleData() {
    }


    public void layoutBefore() {

    }

    public abstract int initContentView();

    public void initView() {

    }

    public void initData() {

    }

    public void initDestroy() {

    }

    public void initPause() {

    }

    public void initStop() {

    }

    @Override
    public void finish() {
        // Dismissed first so the dialog window does not outlive the activity.
        hideLoadingDialog();
        super.finish();
    }

    public void initResume() {

    }

    public void initStart() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling here stops the timer from touching the dialog or posting CancelMatchingEvent
        // after this activity is gone.
        cancelTimer();
        if (continueMatchDialog != null && continueMatchDialog.isShowing()) {
            continueMatchDialog.dismiss();
        }
        hideLoadingDialog();
        initDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
        initPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        initStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        initResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * 显示加载Dialog
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    /**
     * 取消Loading Dialog
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 解决修改字体大小不能影响app
     */
    @Override
    public Resources getResources() {
        // Every call overwrites the configuration with defaults, which puts the font scale back to
        // 1.0 each time resources are fetched.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // downX and downY are the touch point inside the view, so subtracting them from the raw
        // screen position keeps the finger over the same spot. For example, a touch 30 px into the
        // view at raw x 500 gives leftMargin 470.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTimeMillis = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveView(matchPopLayout, event.getRawX() - downX, event.getRawY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                // Makes every registered activity reapply the shared params to its own copy of the
                // floating view.
                EventBus.getDefault().post(new OnMatchPopMoveEnd());
                upTimeMillis = System.currentTimeMillis();
                // A press shorter than 100 ms counts as a tap and opens MatchingActivity; longer
                // presses act only as drags.
                if (upTimeMillis - downTimeMillis < 100) {
                    startActivity(new Intent(BaseActivity.this, MatchingActivity.class));
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Marker event with no data; only its type is used, to reach refreshMatchPop.
     */
    class OnMatchPopMoveEnd {

    }

    /**
     * No threadMode is set, so this runs on the posting thread, which is the UI thread because
     * onTouch posts the event.
     */
    @Subscribe
    public void refreshMatchPop(OnMatchPopMoveEnd onMatchPopMoveEnd) {
        if (matchPopLayout != null) {
            matchPopLayout.setLayoutParams(MyApplication.matchPopParams);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMatchNum(final MatchWaitNum event) {
        // Kept in the shared field so floating views that other activities inflate later start
        // with the current number.
        MyApplication.matchWaitNumber = event.getWaitNumber();
        if (tvWaitNum != null) {
            tvWaitNum.setText(event.getWaitNumber());
        }
    }

    @Subscribe
    public void hideMatchPopView(HideMatchPopViewEvent event) {
        if (matchPopLayout != null) {
            ((ViewGroup) (getWindow().getDecorView())).removeView(matchPopLayout);
        }
        matchPopLayout = null;
        MyApplication.matchPopParams = null;
        MyApplication.matchWaitNumber = null;
    }

    //匹配超时
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMatchTimeOutDialog(MatchTimeOutEvent event) {
        // Every registered activity receives the event, but only the one on top shows the dialog,
        // so the user sees it once.
        if (DeviceUtils.isTopActivity(this)) {
            // The dialog and its listeners are built once and reused. Each later timeout only
            // resets the left text and restarts the countdown.
            if (continueMatchDialog == null) {
                continueMatchDialog = new MessageDialog(this, "", true);
                continueMatchDialog.setRightText("重连");
                continueMatchDialog.setMessage("匹配超时\n10秒内点击重连，排队位置不变");
                continueMatchDialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        continueMatchDialog.dismiss();
                        cancelTimer();
                        //重连
                        EventBus.getDefault().post(new ContinueMatchEvent());
                    }
                });
                continueMatchDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        continueMatchDialog.dismiss();
                        cancelTimer();
                        EventBus.getDefault().post(new CancelMatchingEvent());
                    }
                });
                continueMatchDialog.setCancelable(false);
            }
            continueMatchDialog.setLeftText(getString(R.string.str_exit_by_seconds, 10));
            continueMatchDialog.show();
            startContinueMatchTimer();
        }
    }

    private void startContinueMatchTimer() {
        if (continueMatchTimer == null) {
            // A ten-second countdown that ticks every second; the same timer object is reused
            // until cancelTimer drops it.
            continueMatchTimer = new CountDownTimer(10000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Adds one to the floored seconds, so 9999 ms left shows 10 and 500 ms shows
                    // 1.
                    int second = (int) (millisUntilFinished / 1000 + 1);
                    continueMatchDialog.setLeftText(getString(R.string.str_exit_by_seconds, second));
                }

                @Override
                public void onFinish() {
                    // No answer within ten seconds is handled the same as pressing exit.
                    continueMatchDialog.dismiss();
                    EventBus.getDefault().post(new CancelMatchingEvent());
                }
            };
        }
        continueMatchTimer.start();
    }

    private void cancelTimer() {
        if (continueMatchTimer != null) {
            continueMatchTimer.cancel();
            continueMatchTimer = null;
        }
    }

    /**
     * 创建等待匹配Pop view
     */
    public void createMatchPopView() {
        // Creates the shared params only when this activity has no floating view yet.
        if (matchPopLayout == null) {
            inflateMatchPopView();
            MyApplication.matchPopParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            MyApplication.matchPopParams.width = DensityUtils.getInstance().dp2px(this, 120.0F);
            MyApplication.matchPopParams.height = DensityUtils.getInstance().dp2px(this, 40.0F);
            // Places the view at the right edge, 110 dp above the bottom. On a 1080 px wide screen
            // with a 360 px wide view, leftMargin is 720.
            MyApplication.matchPopParams.leftMargin = display[0] - MyApplication.matchPopParams.width;
            MyApplication.matchPopParams.topMargin = display[1] - DensityUtils.getInstance().dp2px(this, 110.0F);
            ((ViewGroup) (getWindow().getDecorView())).addView(matchPopLayout, MyApplication.matchPopParams);
            matchPopLayout.setOnTouchListener(BaseActivity.this);
        }
    }

    private void moveView(View moveView, float mLastMotionX, float mLastMotionY) {
        int x = (int) mLastMotionX;
        int y = (int) mLastMotionY;
        // Each axis is updated only while the view stays fully on screen; an out-of-range value
        // keeps that axis's last margin. With a 1080 px screen and a 360 px view, x is taken only
        // from 0 to 720.
        if (x >= 0 && x <= display[0] - matchPopLayout.getWidth()) {
            MyApplication.matchPopParams.leftMargin = x;
        }
        if (y >= 0 && y <= display[1] - matchPopLayout.getHeight()) {
            MyApplication.matchPopParams.topMargin = y;
        }
        moveView.setLayoutParams(MyApplication.matchPopParams);
    }

    private void inflateMatchPopView() {
        // Inflated without a parent; the caller adds it to the decor view with the shared params.
        matchPopLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.matching_pop_layout, null);
        tvWaitNum = (TextView) matchPopLayout.findViewById(R.id.num_tv);
        ImageView headIv = (ImageView) matchPopLayout.findViewById(R.id.head_img);
        String avatar = SpUtils.getInstance().getString("avatar", "");
        HeadImageLoader.loadHeadImage(BaseActivity.this, avatar, headIv);
        // Shows the last known queue number so a view created in a new activity does not start
        // blank.
        if (!TextUtils.isEmpty(MyApplication.matchWaitNumber)) {
            tvWaitNum.setText(MyApplication.matchWaitNumber);
        }
    }
}
