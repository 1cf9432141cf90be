package com.talrotro.cn.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtils {
    private static DensityUtils instance;

    public static DensityUtils getInstance() {
        if (instance == null) {
            instance = new DensityUtils();
        }
        return instance;
    }

    private DensityUtils() {
    }

    /**
     * Rounded to the nearest pixel; negative values stay negative (-20dp at density 3 is -60).
     */
    public int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }

    public int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }
}
