/*
 * Reports the soft keyboard appearing or disappearing by watching the height of the window's
 * visible frame on every global layout of the decor view. The first measurement only sets the
 * baseline in lastHeight. After that, a shrink or growth of more than 200 pixels is reported with
 * its size and becomes the new baseline. register is the entry point: it builds the observer and
 * then sets the listener, so layouts before that are checked against a null listener. The layout
 * listener is never removed.
 */
package com.talrotro.cn.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightObserver {

    private View decorView;

    private KeyboardListener listener;

    public KeyboardHeightObserver(Activity mActivity) {
        decorView = mActivity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                int result = rect.height();
                // Zero means no baseline has been taken yet.
                if (lastHeight == 0) {
                    lastHeight = result;
                    return;
                }

                if (lastHeight == result) return;

                // For example, a baseline of 1800 and a result of 1000 reports a shown keyboard of
                // 800. Changes of 200 or less leave the baseline untouched, so they are measured
                // against the older height.
                if (lastHeight - result > 200) {//键盘高度拉伸
                    if (listener != null) {
                        listener.onKeyboardShown(lastHeight - result);
                    }
                    lastHeight = result;
                } else if (result - lastHeight > 200) {//键盘高度缩小
                    if (listener != null) {
                        listener.onKeyboardHidden(result - lastHeight);
                    }
                    lastHeight = result;
                }
            }
        });
    }

    /**
     * Last visible-frame height accepted as a baseline, in pixels.
     */
    int lastHeight;

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public static void register(Activity mActivity, KeyboardListener listener) {
        KeyboardHeightObserver observer = new KeyboardHeightObserver(mActivity);
        observer.setListener(listener);
    }

    public interface KeyboardListener {
        /**
         * 键盘显示
         * @param height 键盘高度
         */
        void onKeyboardShown(int height);

        /**
         * 键盘隐藏
         * @param height 键盘高度
         */
        void onKeyboardHidden(int height);
    }
}
