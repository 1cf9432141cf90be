/*
 * Shows a full-screen waiting screen while a request asks the server whether the user needs the
 * guide. During the wait the user's circular avatar bobs up and down, a bar image grows and
 * shrinks across the screen, and a run of dots cycles. initView starts the animators and schedules
 * a jump 3010 ms later; loadGuideStatus's success callback may set needGuide before then. The jump
 * cancels the animators and opens MainActivity carrying the needGuide value held at that moment.
 * onDestroy removes the pending jump and stops the animators.
 */
package com.talrotro.cn.activity;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.bean.GuideResultBean;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.DensityUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LocateActivity extends BaseActivity {
    @BindView(R.id.head_layout)
    RelativeLayout rlHead;
    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.locate_animate_img)
    ImageView imgLocate;
    @BindView(R.id.dot_tv)
    TextView tvDot;
    /**
     * Animators are kept in fields so cancelAnimations can stop them. They are nulled after
     * cancelling, so a later call skips them.
     */
    private ValueAnimator widthAnimator;
    private ValueAnimator marginAnimator;
    private ValueAnimator dotAnimator;
    /**
     * Created in a field initializer, so it posts to the looper of the thread that builds the
     * activity.
     */
    private Handler handler = new Handler();
    /**
     * Indexed by dotAnimator's value modulo 3, giving one, two or three dots.
     */
    private String[] dots = {".", "..", "..."};
    /**
     * Stays false unless a guidance response with code "0", non-null data and a status other than
     * "1" arrives before the jump runs.
     */
    private boolean needGuide;

    @Override
    public int initContentView() {
        return R.layout.activity_locate;
    }

    /**
     * 在这里进行全屏处理
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreenFlags();
    }

    /**
     * FLAG_FULLSCREEN hides the status bar. HIDE_NAVIGATION with IMMERSIVE hides the navigation
     * bar and keeps it hidden while the user touches the screen, until they swipe in from an edge.
     */
    private void setFullScreenFlags() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams params = window.getAttributes();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        params.systemUiVisibility = flags;
        // Changes to the LayoutParams returned by getAttributes take effect only once they are set
        // back on the window.
        window.setAttributes(params);
    }

    /**
     * Back is ignored, so this screen only ends through the delayed jump in initView or through
     * being destroyed.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void initView() {
        super.initView();
        // 获取头像
        String avatarUrl = SpUtils.getInstance().getString("avatar", "");
        // Placeholder and error both fall back to avatar_male, which also covers the empty default
        // URL; the loaded image goes through CropCircleTransformation.
        Glide.with(this)
                .load(avatarUrl)
                .placeholder(R.mipmap.avatar_male)
                .error(R.mipmap.avatar_male)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(this)})
                .into(imgHead);

        startAnimations();
        // The delay is 2000 + 1000 + 10 = 3010 ms. The runnable reads needGuide only when it runs,
        // so a guidance response arriving after that is not passed on.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelAnimations();
                // 跳转首页
                Intent intent = new Intent(LocateActivity.this, MainActivity.class);
                // MainActivity receives the flag under the key "isNeedGuide".
                intent.putExtra("isNeedGuide", needGuide);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not return here.
                finish();
            }
        }, 2000 + 1000 + 10);
    }

    private void startAnimations() {
        // The width runs from 0 to the screen width minus 46 dp. For example, on a 1080-pixel-wide
        // screen where 46 dp converts to 138 px, the range is 0 to 942.
        widthAnimator = ValueAnimator.ofInt(0, DeviceUtils.getScreenWidth(this) - DensityUtils.getInstance().dpToPx(this, 46));
        widthAnimator.setDuration(1000);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                // The cast requires imgLocate's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgLocate.getLayoutParams();
                params.width = animatedValue;
                imgLocate.setLayoutParams(params);
            }
        });
        // With REVERSE and INFINITE, the bar grows for 1 s, shrinks for 1 s, and repeats until
        // cancelled.
        widthAnimator.setRepeatMode(ValueAnimator.REVERSE);
        widthAnimator.setInterpolator(new LinearInterpolator());
        widthAnimator.setRepeatCount(ValueAnimator.INFINITE);
        widthAnimator.start();

        int maxTopMargin = DensityUtils.getInstance().dpToPx(this, 64);
        int minTopMargin = DensityUtils.getInstance().dpToPx(this, 44);
        // The top margin swings between 44 dp and 64 dp, 500 ms each way, so the avatar block
        // moves down and back up once per second.
        marginAnimator = ValueAnimator.ofInt(minTopMargin, maxTopMargin);
        marginAnimator.setDuration(500);
        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlHead.getLayoutParams();
                // setMargins also sets the left, right and bottom margins to 0.
                params.setMargins(0, animatedValue, 0, 0);
                rlHead.setLayoutParams(params);
            }
        });
        marginAnimator.setRepeatMode(ValueAnimator.REVERSE);
        marginAnimator.setInterpolator(new LinearInterpolator());
        marginAnimator.setRepeatCount(ValueAnimator.INFINITE);
        marginAnimator.start();

        // ofInt(0, 3) produces 0, 1, 2 and finally 3 in each 1 s pass. The modulo maps 3 back to
        // index 0, so "." shows at both ends of a pass. The repeat mode is left at its default of
        // restarting.
        dotAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000);
        dotAnimator.setRepeatCount(ValueAnimator.INFINITE);
        dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                tvDot.setText(dots[progress % dots.length]);
            }
        });
        dotAnimator.start();
    }

    @Override
    public void initData() {
        super.initData();
        loadGuideStatus();
    }

    /**
     * The request carries no parameters; the empty map is sent to "Novice/guidance".
     */
    private void loadGuideStatus() {
        HashMap<String, Object> map = new HashMap<>();
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                // The TypeToken subclass keeps the generic argument, so Gson builds a
                // GuideResultBean for the data field.
                Type resultType = new TypeToken<BaseBean<GuideResultBean>>() {
                }.getType();
                BaseBean<GuideResultBean> result = gson.fromJson(response.toString(), resultType);

                String code = result.getCode();
                GuideResultBean resultBean = result.getData();
                // Calling equals on the literal copes with a null code.
                if ("0".equals(code) && null != resultBean) {
                    String status = resultBean.getStatus();
                    // A null status also counts as not being "1", so it sets needGuide.
                    if (!"1".equals(status)) {
                        // 需要引导
                        needGuide = true;
                    }
                }
            }

            // On failure needGuide keeps its default of false.
            @Override
            public void onError(Object error) {

            }
        }, map, "Novice/guidance");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable, so the jump cannot start MainActivity after
        // this screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        cancelAnimations();
    }

    /**
     * The null checks make the call a no-op for animators already cancelled. This matters because
     * both the jump runnable and onDestroy call it.
     */
    private void cancelAnimations() {
        if (null != widthAnimator) {
            widthAnimator.cancel();
            widthAnimator = null;
        }

        if (null != marginAnimator) {
            marginAnimator.cancel();
            marginAnimator = null;
        }

        if (null != dotAnimator) {
            dotAnimator.cancel();
            dotAnimator = null;
        }
    }
}
