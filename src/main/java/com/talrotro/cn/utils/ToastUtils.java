/*
 * Shows short-length toasts from a string or a string resource; the showToast and showToastRes
 * variants delegate to show, so all of them end in the same Toast.makeText call with LENGTH_SHORT.
 */
package com.talrotro.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, @StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showToastRes(Activity activity, @StringRes int resId) {
        show(activity, resId);
    }
}
