/*
 * Provides a ListView whose height can be capped at a pixel value. Once setListViewHeight is given
 * 0 or more, onMeasure swaps the parent's height spec for an AT_MOST spec of that size.
 */
package com.talrotro.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MaxListView extends ListView {
    /**
     * -1 means no cap, and the parent's spec passes through unchanged.
     */
    private int listHeight = -1;

    /**
     * Takes effect at the next measure pass; it does not request a layout itself.
     */
    public void setListViewHeight(int listHeight) {
        this.listHeight = listHeight;
    }

    public MaxListView(Context context) {
        super(context);
    }

    public MaxListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpec = listHeight > -1 ? View.MeasureSpec.makeMeasureSpec(listHeight, View.MeasureSpec.AT_MOST)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
