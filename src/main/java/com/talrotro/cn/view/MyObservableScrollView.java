/*
 * Provides a ScrollView that reports each scroll-position change to one optional listener, after
 * the ScrollView's own handling.
 */
package com.talrotro.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyObservableScrollView extends ScrollView {
    public interface OnScrollChangedListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
         * previous ones.
         */
        public void onScrollChanged2(MyObservableScrollView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mOnScrollViewListener = null;

    public MyObservableScrollView(Context context) {
        super(context);
    }

    public MyObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.mOnScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's own scroll state is updated before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollViewListener != null) {
            mOnScrollViewListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

}
