/*
 * Reveals its image from left to right by clipping onDraw to a rectangle whose width follows
 * progress, which a ValueAnimator drives from 0 to 1 over the given duration. Each animation frame
 * stores the new fraction and invalidates the view. A restart cancels the running animator first,
 * and detaching cancels it too.
 */
package com.talrotro.cn.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 从左到右逐渐显示图片的 ImageView（如匹配成功的连线）
 */
public class RenderingView extends ImageView {
    /**
     * Visible part of the width, 0..1. Fully shown until startRendering runs.
     */
    private float progress = 1f;
    private ValueAnimator animator;

    public RenderingView(Context context) {
        super(context);
    }

    public RenderingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenderingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始从左到右显示图片
     *
     * @param duration 显示时长（毫秒）
     */
    public void startRendering(int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Set before start so the image is hidden at once, even before the first frame.
        progress = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // E.g. width 300 at progress 0.4 draws only x from 0 to 120.
        canvas.clipRect(0, 0, getWidth() * progress, getHeight());
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
