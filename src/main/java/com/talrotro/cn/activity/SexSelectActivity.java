/*
 * Full-screen gender picker. Two half-hidden character images sit at opposite screen edges.
 * Choosing a side, by radio button or by a horizontal swipe on either image, recolours the screen,
 * slides the chosen image toward the centre and dims or nudges the other. The radio group's
 * listener is the single place that sets sex and starts the animations, while the swipe handler
 * only checks a radio button, which fires that listener. Next submits the chosen value, and on
 * success a "1" choice opens SelectTypeActivity; every image offset comes from sizes measured in
 * initView.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SexSelectActivity extends BaseActivity {

    @BindView(R.id.bg_layout)
    RelativeLayout rlBg;
    @BindView(R.id.sex_select_rg)
    RadioGroup rgSexSelect;
    @BindView(R.id.female_rb)
    RadioButton rbFemale;
    @BindView(R.id.male_rb)
    RadioButton rbMale;
    @BindView(R.id.select_tips_tv)
    TextView tvSelectTips;
    @BindView(R.id.male_img)
    ImageView imgMale;
    @BindView(R.id.female_img)
    ImageView imgFemale;
    @BindView(R.id.next_step_tv)
    TextView tvNextStep;

    /**
     * "1" for male and "2" for female; null until the first selection, and onSexSelectConfirm
     * refuses to submit while it is empty.
     */
    private String sex;
    private int screenWidth;
    /**
     * Minimum width of the male drawable in pixels, used for the offsets of both images, the
     * female one included.
     */
    private int maleWidth;
    /**
     * Raw screen x at ACTION_DOWN and at the latest ACTION_MOVE; at ACTION_UP their difference
     * decides the swipe direction.
     */
    private float touchDownX;
    private float lastRawX;
    /**
     * 50 dp converted to pixels; a horizontal drag must exceed it to count as a swipe.
     */
    private float swipeThreshold;

    private void setFullscreen() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Adding IMMERSIVE keeps the navigation bar hidden while the user interacts, instead of
        // showing it again on the first touch.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(lp);
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        super.initView();
        setFullscreen();
        // Fires both for taps on the radio buttons and for the setChecked calls in onTouch, so the
        // colours, tip text and animations always follow the checked button.
        rgSexSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male_rb) {
                    sex = "1";
                    rlBg.setBackgroundResource(R.color.color_feac00);
                    animateMaleSelected();
                    tvNextStep.setTextColor(ContextCompat.getColor(SexSelectActivity.this, R.color.color_feac00));
                    tvSelectTips.setText(R.string.sex_select_male_tips);
                } else {
                    sex = "2";
                    rlBg.setBackgroundResource(R.color.color_FC2D51);
                    // Only the female choice shows this warning toast, each time it becomes
                    // checked.
                    ToastUtils.showToast(getApplicationContext(), "谨慎选择，拒绝虚假资料");
                    animateFemaleSelected();
                    tvNextStep.setTextColor(ContextCompat.getColor(SexSelectActivity.this, R.color.color_FC2D51));
                    tvSelectTips.setText(R.string.sex_select_female_tips);
                }
            }
        });
        Drawable imgMale = ContextCompat.getDrawable(this, R.mipmap.sex_select_male);
        maleWidth = imgMale.getMinimumWidth();
        screenWidth = DeviceUtils.getScreenWidth(this);
        swipeThreshold = DensityUtils.getInstance().dp2px(this, 50);
        RelativeLayout.LayoutParams maleParams = (RelativeLayout.LayoutParams) this.imgMale.getLayoutParams();
        // A negative left margin of half the image width hides half of it past the left edge; for
        // example, maleWidth 400 gives a margin of -200 px.
        maleParams.setMargins( - maleWidth / 2, 0, 0, 0);
        this.imgMale.setLayoutParams(maleParams);
        RelativeLayout.LayoutParams femaleParams = (RelativeLayout.LayoutParams) this.imgFemale.getLayoutParams();
        // The female image is pushed the same amount past the right edge, using the male
        // drawable's width.
        femaleParams.setMargins(0, 0, - maleWidth / 2, 0);
        this.imgFemale.setLayoutParams(femaleParams);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_sex_select;
    }

    /**
     * 下一步
     */
    @OnClick(R.id.next_step_tv)
    public void onSexSelectConfirm() {
        if (TextUtils.isEmpty(sex)) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.please_select_sex));
        } else {
            submitSex();
        }
    }

    private void submitSex() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("sex", sex);
        // Posts only the sex field; a failed request shows a toast and leaves the current
        // selection as it is.
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onError(Object error) {
                ToastUtils.showToast(getApplicationContext(), "提交失败，请重试");
            }

            @Override
            public void onSuccess(Object res) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> bean = gson.fromJson(res.toString(), type);
                // Only code "0" counts as success; other codes show the server's message.
                if ("0".equals(bean.getCode())) {
                    Intent intent = new Intent();
                    if ("1".equals(sex)) {
                        intent.setClass(SexSelectActivity.this, SelectTypeActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), bean.getMsg());
                }
            }
        }, param, "UserInfo/chooseSex");
    }

    private void animateMaleSelected() {
        showMaleImage();
        // A non-zero translation means the female image was shown before, so it is pulled back and
        // dimmed. At zero it has never moved and only gets a small nudge.
        if (imgFemale.getTranslationX() != 0) {
            dimFemaleImage();
        } else {
            // With maleWidth 400 the nudge is 400 / 5 = 80 px to the right in integer pixels,
            // lasting 300 ms and starting 500 ms after the male slide begins.
            imgFemale.animate()
                    .translationX(maleWidth / 5)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(300)
                    .setStartDelay(500)
                    .start();
        }
    }

    private void animateFemaleSelected() {
        showFemaleImage();
        if (imgMale.getTranslationX() != 0) {
            dimMaleImage();
        } else {
            imgMale.animate()
                    .translationX(- maleWidth / 5)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(300)
                    .setStartDelay(500)
                    .start();
        }
    }

    private void showMaleImage() {
        // A translation of exactly 0 means this image has not moved yet, which is the case the
        // first time it is chosen. A repeat call animates Next to the same absolute offset, so it
        // does not drift.
        if (0 == imgMale.getTranslationX()) {
            moveNextStepButton();
        }
        // translationX is absolute, so on a 1080 px screen the image ends 540 px right of its
        // half-hidden spot whatever its current offset; alpha 1 undoes an earlier dim.
        imgMale.animate()
                .translationX(screenWidth / 2)
                .alpha(1)
                .setInterpolator(new DecelerateInterpolator())
                .setStartDelay(0)
                .setDuration(500)
                .start();
    }

    private void showFemaleImage() {
        if (0 == imgFemale.getTranslationX()) {
            moveNextStepButton();
        }
        imgFemale.animate()
                .translationX( - screenWidth / 2)
                .alpha(1)
                .setInterpolator(new DecelerateInterpolator())
                .setStartDelay(0)
                .setDuration(500)
                .start();
    }

    private void dimMaleImage() {
        // Returns to the nudge offset, -maleWidth / 5, at half opacity. That non-zero offset is
        // why a later male selection does not raise Next again.
        imgMale.animate()
                .translationX(- maleWidth / 5)
                .alpha(0.5f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(600)
                .setStartDelay(0)
                .start();
    }

    private void dimFemaleImage() {
        imgFemale.animate()
                .translationX(maleWidth / 5)
                .alpha(0.5f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(600)
                .setStartDelay(0)
                .start();
    }

    private void moveNextStepButton() {
        tvNextStep.animate()
                .translationY(DensityUtils.getInstance().dp2px(this, -58))
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(500)
                .setStartDelay(0)
                .start();
    }

    @OnTouch({R.id.male_img, R.id.female_img})
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                // a tap without movement must not reuse the previous gesture's position
                lastRawX = touchDownX;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example with a 150 px threshold: DOWN at 100 and last MOVE at 300 give +200, a
                // right swipe that checks male, while a 100 px drift either way does nothing.
                // CANCEL is judged the same way as UP.
                if (lastRawX - touchDownX > swipeThreshold) {
                    if (!rbMale.isChecked()) {
                        // Checking the button fires the group listener, which runs the male
                        // selection path.
                        rbMale.setChecked(true);
                    }
                } else if (lastRawX - touchDownX < - swipeThreshold) {
                    if (!rbFemale.isChecked()) {
                        rbFemale.setChecked(true);
                    }
                }
                break;
        }
        return true;
    }
}
