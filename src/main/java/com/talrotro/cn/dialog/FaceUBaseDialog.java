/*
 * Bottom dialog with three sliders for beauty settings: blur on a 0 to 6 scale, and whitening and
 * redness on 0 to 100, mapped to 0.0 to 1.0. initDialog builds the view in the constructor and
 * restores each slider from PreferenceHelper. Each later slider move stores the new level under
 * the same key and reports all three current levels to BeautyLevelListener. Storing and reporting
 * both happen only while a listener is set.
 */
package com.talrotro.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.utils.PreferenceHelper;

/**
 * 美颜设置弹窗（底部）
 */
public class FaceUBaseDialog extends Dialog {
    @BindView(R.id.dialog_layout)
    LinearLayout llDialog;
    @BindView(R.id.meiyan_tv)
    TextView tvBlur;
    @BindView(R.id.beauty_seek_sb)
    SeekBar sbBlur;
    @BindView(R.id.white_skin_sb)
    SeekBar sbWhiteSkin;
    @BindView(R.id.red_skin_sb)
    SeekBar sbRedSkin;
    @BindView(R.id.dialog_close_img)
    ImageView imgClose;
    @BindView(R.id.close_view)
    View viewClose;

    private float blurLevel;
    private float whiteLevel;
    private float redLevel;
    private BeautyLevelListener levelListener;

    public FaceUBaseDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        // Field initializers run before this body, so seekBarListener already exists when
        // initDialog attaches it.
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_faceu_beaty);
        ButterKnife.bind(this);

        tvBlur.setText("磨皮");
        sbBlur.setMax(6);
        sbBlur.setOnSeekBarChangeListener(seekBarListener);

        sbWhiteSkin.setMax(100);
        sbWhiteSkin.setOnSeekBarChangeListener(seekBarListener);

        sbRedSkin.setMax(100);
        sbRedSkin.setOnSeekBarChangeListener(seekBarListener);

        blurLevel = PreferenceHelper.getInstance().getFloat("blur_level", 4.0f);
        // These setProgress calls run before any listener can be set, so they neither write back
        // to preferences nor notify anyone.
        sbBlur.setProgress((int) blurLevel);

        whiteLevel = PreferenceHelper.getInstance().getFloat("color_level", 0.2f);
        // A stored 0.2 becomes progress 20. The int cast truncates any fraction.
        sbWhiteSkin.setProgress((int) (whiteLevel * 100));

        redLevel = PreferenceHelper.getInstance().getFloat("red_level", 0.5f);
        sbRedSkin.setProgress((int) (redLevel * 100));

        //设置Dialog充满宽度,贴着底部
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // With no listener, the change is neither saved nor kept in the level fields.
            if (null != levelListener) {
                switch (seekBar.getId()) {
                    case R.id.beauty_seek_sb:
                        blurLevel = progress;
                        PreferenceHelper.getInstance().putFloat("blur_level", blurLevel);
                        break;
                    case R.id.white_skin_sb:
                        // Progress 35 gives 0.35. Blur uses progress as is, so its levels are
                        // whole numbers from 0 to 6.
                        whiteLevel = (float) progress / 100;
                        PreferenceHelper.getInstance().putFloat("color_level", whiteLevel);
                        break;
                    case R.id.red_skin_sb:
                        redLevel = (float) progress / 100;
                        PreferenceHelper.getInstance().putFloat("red_level", redLevel);
                        break;
                }
                // All three values are passed each time, not just the one that moved, so the
                // receiver always gets a full set.
                levelListener.onLevelsChanged(blurLevel, whiteLevel, redLevel);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public void setLevelListener(BeautyLevelListener listener) {
        this.levelListener = listener;
    }

    @OnClick({R.id.dialog_close_img, R.id.close_view})
    public void close() {
        dismiss();
    }

    public void setBackgroundRes(int resId) {
        llDialog.setBackgroundResource(resId);
    }

    /**
     * INVISIBLE keeps close_view's space in the layout while hiding it, which leaves the image as
     * the visible close control.
     */
    public void showCloseImage() {
        imgClose.setVisibility(View.VISIBLE);
        viewClose.setVisibility(View.INVISIBLE);
    }

    public interface BeautyLevelListener {
        void onLevelsChanged(float blurLevel, float whiteLevel, float redLevel);
    }
}
