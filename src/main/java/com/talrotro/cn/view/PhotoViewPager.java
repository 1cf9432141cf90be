/*
 * Passes touch events to ViewPager unchanged, but when interception or handling throws
 * IllegalArgumentException, it reports the event as not taken instead of letting the exception
 * escape.
 */
package com.talrotro.cn.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 用于大图浏览的 ViewPager：图片缩放手势与翻页同时发生时 ViewPager 可能抛出
 * IllegalArgumentException（pointerIndex out of range），此处吞掉该异常
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means no interception, so the child keeps getting the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
