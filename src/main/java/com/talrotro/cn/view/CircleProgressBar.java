/*
 * Draws a circular progress indicator: a filled background disc, a progress arc starting at the
 * top, a dot at the arc's end and optional centered text. setProgress converts progress into a
 * sweep angle that onDraw reads. Colours, the bold flag and sizes come from styled attributes read
 * once at construction. The setters do not call invalidate, so callers must request a redraw after
 * changing progress or text.
 */
package com.talrotro.cn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talrotro.cn.R;

/**
 * 一个带文字提示的圆形进度条，进度百分比和颜色可自己设置
 */

public class CircleProgressBar extends View {

    private boolean bold;
    private float textSize;

    private Context context;
    private Paint paint;

    private int radius; // 圆圈半径
    private int backgroundColor;
    private int progressColor;
    private int textColor;
    
    private String text;

    /**
     * Static, so the maximum of 100 is shared by every instance.
     */
    private static float maxProgress = 100.00f;
    private float progress = 0.00f;
    private float sweepAngle;
    
    private int strokeWidth;
    
    private int dotRadius;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Attributes are read by their index in the CircleProgressBar styleable array, so these
     * numbers must stay in step with the attribute order declared there.
     */
    public void initAttributes(AttributeSet attrs) {

        paint = new Paint();

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        backgroundColor = attributes.getColor(0, getResources().getColor(R.color.color_ffffff));
        progressColor = attributes.getColor(3, getResources().getColor(R.color.color_FC2D51));
        bold = attributes.getBoolean(4, false);
        textColor = attributes.getColor(5, getResources().getColor(R.color.color_FC2D51));
        
        strokeWidth = attributes.getDimensionPixelOffset(1, 4);
        
        dotRadius = attributes.getDimensionPixelOffset(1, 5);
        
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both axes use width / 2, so the drawing assumes a square view.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        
        // Leaves room for half the stroke and half the dot; e.g. width 100, stroke 4 and dot 5
        // give centre 50 and radius 50 - 2 - 2 = 46 under integer division.
        radius = centre - strokeWidth / 2 - dotRadius / 2; // 圆环的半径

        int innerCircle = radius;  //大圆半径
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, innerCircle, paint);

        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        // -90 starts the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, sweepAngle, false, paint);

        // Drawn before the text setup, so the dot still uses progressColor and the stroke width
        // set for the arc.
        drawIndicator(canvas);
        
        canvas.save();
        canvas.translate(centre, centre);

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        if(bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (!TextUtils.isEmpty(text)) {
            // Text size shrinks with text length; e.g. radius 46 and "50%" give 46 / 3 ≈ 15.3 px.
            // Half that size is used as the baseline offset, which roughly centers the text
            // vertically.
            textSize = radius / (float)text.length();
            paint.setTextSize(textSize);

            float textWidth = paint.measureText(text);
            float xpos = -textWidth / 2;
            float ypos = textSize / 2;
            canvas.drawText(text, xpos, ypos, paint);
        }
    }

    // 在进度弧的末端画一个圆点
    private void drawIndicator(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        double angle = (float) (sweepAngle * (Math.PI / 180));
        // Measures the angle clockwise from the top; e.g. sweep 90 with radius 46 and dot 5 puts
        // the dot at (97, 51).
        double indicatorX = (radius + dotRadius) + radius * Math.sin(angle);
        double indicatorY = (radius + dotRadius) - (radius * Math.cos(angle));
        canvas.drawCircle((float)indicatorX, (float)indicatorY, dotRadius, paint);
    }
    
    public void setProgress(float progress) {
        // Values above the maximum become a full circle; e.g. 25 gives a 90 degree sweep, while a
        // negative value is kept and yields a negative sweep.
        if (progress > maxProgress) {
            this.progress = maxProgress;
            sweepAngle = 360.00f;
        } else {
            this.progress = progress;
            sweepAngle = 360 * progress / maxProgress;
        }
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
