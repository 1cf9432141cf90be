package com.talrotro.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹扩散动画：圆从 initialRadius 扩大到 maxRadius 并逐渐透明，
 * 每隔 duration/3 新生成一个圆
 */
public class WaveView extends View {
    private static final long FRAME_DELAY = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> waveStartTimes = new ArrayList<>();
    private float initialRadius;
    private float maxRadius;
    private long duration = 2000;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private long lastCreateTime;

    private final Runnable createWave = new Runnable() {
        @Override
        public void run() {
            if (running) {
                newWave();
                postDelayed(this, Math.max(duration / 3, FRAME_DELAY));
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setInitialRadius(int radius) {
        initialRadius = radius;
    }

    public void setMaxRadius(int radius) {
        maxRadius = radius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * 开始扩散；已在运行时不重复开始
     */
    public void start() {
        if (!running) {
            running = true;
            createWave.run();
        }
    }

    /**
     * 停止生成新的波纹，已有波纹走完后消失
     */
    public void stop() {
        running = false;
        removeCallbacks(createWave);
    }

    private void newWave() {
        long now = System.currentTimeMillis();
        if (now - lastCreateTime < duration / 3) {
            return;
        }
        lastCreateTime = now;
        waveStartTimes.add(now);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        int baseAlpha = paint.getAlpha();
        Iterator<Long> iterator = waveStartTimes.iterator();
        while (iterator.hasNext()) {
            long start = iterator.next();
            float fraction = duration <= 0 ? 1f : (now - start) / (float) duration;
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            float value = interpolator.getInterpolation(fraction);
            float radius = initialRadius + (maxRadius - initialRadius) * value;
            paint.setAlpha((int) (baseAlpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
        paint.setAlpha(baseAlpha);
        if (!waveStartTimes.isEmpty()) {
            postInvalidateDelayed(FRAME_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
