/*
 * Tints the status bar with a colour whose alpha is scaled by a 0 to 1 factor. From Lollipop
 * onward, the window draws the bar background itself and content is laid out behind the bar. On
 * KitKat the bar is made translucent, and a coloured View of status-bar height is added to the
 * decor view under android.R.id.custom. defaultColor and defaultAlpha are static and stay 0 until
 * assigned, so applyDefault then gives a fully transparent bar.
 */
package com.talrotro.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏相关工具类
 * <p>
 * 使用方法：StatusBarUtils.applyDefault(mActivity); / StatusBarUtils.applyToActivity(mActivity, Color.TRANSPARENT, 0f);
 */
public class StatusBarUtils {
    //the default status bar tint color
    public static int defaultColor;
    //the default status bar alpha value
    public static float defaultAlpha;


    /**
     * @Description 设置状态栏默认颜色和透明度
     */
    public static void applyDefault(Activity mActivity) {
        applyToActivity(mActivity, defaultColor, defaultAlpha);
    }

    /**
     * @Description 设置状态栏颜色和透明度
     */
    public static void applyToActivity(Activity mActivity, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        applyToWindow(mActivity.getWindow(), color, alpha);
    }

    /**
     * 设置状态栏
     *
     * @param window 窗口
     * @param color  颜色
     * @param alpha  透明度（API19以下无效果）
     */
    public static void applyToWindow(Window window, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status must be cleared and the bar-background flag set before
            // setStatusBarColor has an effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//去除半透明导航
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//如果在 5.0 上需要改变颜色，需要设置 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 标签，而且必须去除 FLAG_TRANSLUCENT_STATUS 标签
            window.setStatusBarColor(StatusBarUtils.withAlpha(color, alpha));//增加透明度标识，顶部状态栏文字依然显示
            // OR-ing keeps existing visibility flags. LAYOUT_FULLSCREEN with LAYOUT_STABLE lets
            // content extend under the status bar.
            int visible = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(visible);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置半透明导航
            applyToViewGroup((ViewGroup) window.getDecorView(), color, alpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT > 16) {
            int visible = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(visible);
        }
    }

    public static void applyToViewGroup(ViewGroup decorViewGroup, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarColor = StatusBarUtils.withAlpha(color, alpha);
            //search some SystemBarTintView first
            View statusBarTintView = decorViewGroup.findViewById(android.R.id.custom);
            // A fully transparent result with no existing view adds nothing. An existing view is
            // still updated, even to transparent.
            if (null == statusBarTintView && statusBarColor != 0) {
                //not exist and color is not transparent (alpha = 0), create a new one
                statusBarTintView = new View(decorViewGroup.getContext());
                statusBarTintView.setId(android.R.id.custom);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(decorViewGroup.getContext()));
                decorViewGroup.addView(statusBarTintView, lp);
            }
            if (null != statusBarTintView) {
                //show the SystemBarTintView
                statusBarTintView.setBackgroundColor(statusBarColor);
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Reads the framework's status_bar_height dimension. If that lookup fails, 24dp is
        // converted with the system display metrics, for example 72 pixels at density 3.0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {//获取失败
            result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
        }
        return result;
    }

    /**
     * @Description 计算叠加透明度后的颜色
     */
    public static int withAlpha(int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // If the colour's alpha byte is 0, 255 is scaled; otherwise the existing alpha is scaled,
        // truncating toward zero. For example, 0x80FF0000 with 0.5 gives 0x40FF0000, and
        // 0x00FF0000 with 0.5 gives 0x7FFF0000.
        int alphaBits = ((int) ((color & ~0xffffff) == 0 ? 0xff * alpha : (color >>> 24) * alpha)) << 24;
        return (color & 0xffffff) | alphaBits;
    }
}
