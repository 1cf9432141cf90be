/*
 * Rotates charge notices as single-line text rows in a ViewFlipper that fills this layout: each
 * new row slides in from below while the old one slides out at the top. setData rebuilds the rows
 * and starts flipping only with two or more entries, so a single notice stays still and an empty
 * or null list leaves nothing shown.
 */
package com.talrotro.cn.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talrotro.cn.bean.ChargeNoticeBean;

import java.util.List;

/**
 * 充值公告轮播：每 3 秒向上翻到下一条
 */
public class NoticeViewFlipperLayout extends FrameLayout {
    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;
    private final ViewFlipper viewFlipper;

    public NoticeViewFlipperLayout(Context context) {
        this(context, null);
    }

    public NoticeViewFlipperLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeViewFlipperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewFlipper = new ViewFlipper(context);
        viewFlipper.setFlipInterval(FLIP_INTERVAL);
        // Offsets are fractions of the row's own height: the incoming row starts one height below,
        // and the outgoing row ends one height above.
        viewFlipper.setInAnimation(slide(1f, 0f));
        viewFlipper.setOutAnimation(slide(0f, -1f));
        addView(viewFlipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * 设置公告；多于一条时自动轮播
     */
    public void setData(List<ChargeNoticeBean> list) {
        // Stopping and clearing first lets a repeated call replace the rows instead of adding to
        // them.
        viewFlipper.stopFlipping();
        viewFlipper.removeAllViews();
        if (list == null) {
            return;
        }
        for (ChargeNoticeBean bean : list) {
            TextView textView = new TextView(getContext());
            textView.setText(bean.getContent());
            textView.setSingleLine(true);
            // Long text is cut at the end with an ellipsis instead of wrapping.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(Color.parseColor("#666666"));
            viewFlipper.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // After start, the flipper advances every FLIP_INTERVAL ms; a single row is shown without
        // moving.
        if (list.size() > 1) {
            viewFlipper.startFlipping();
        }
    }
}
