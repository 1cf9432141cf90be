package com.talrotro.cn.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/沉浸式界面下软键盘弹出时，内容区不会自动缩小；此类让内容区高度跟随可见区域，
 * 使输入框保持在键盘上方
 */
public class ContentViewHelper {
    private final View childView;
    private int lastVisibleBottom;

    /**
     * @param contentView the activity's android.R.id.content; its first child is resized
     */
    public static void attach(View contentView) {
        if (contentView instanceof FrameLayout && ((FrameLayout) contentView).getChildCount() > 0) {
            new ContentViewHelper(((FrameLayout) contentView).getChildAt(0));
        }
    }

    private ContentViewHelper(View childView) {
        this.childView = childView;
        childView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect visible = new Rect();
        childView.getWindowVisibleDisplayFrame(visible);
        if (visible.bottom == lastVisibleBottom || visible.bottom <= 0) {
            return;
        }
        lastVisibleBottom = visible.bottom;
        int[] location = new int[2];
        ((View) childView.getParent()).getLocationOnScreen(location);
        int rootHeight = childView.getRootView().getHeight();
        ViewGroup.LayoutParams params = childView.getLayoutParams();
        // More than a quarter of the screen hidden below the visible frame is taken as the keyboard.
        if (rootHeight - visible.bottom > rootHeight / 4) {
            params.height = visible.bottom - location[1];
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        childView.requestLayout();
    }
}
