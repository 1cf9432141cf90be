/*
 * Extends ScrollView to report every change of scroll offset and three scroll states to a single
 * listener. Touch events set the state. A press or move makes it touch scroll. A lift or cancel
 * makes it fling and starts the idleCheck poll, which sets idle once the offset has stayed still
 * for one delay. onOverScrolled records whether the vertical edge was hit, so the following
 * onScroll report carries that flag. Every state change goes through setScrollState, which reports
 * only real changes.
 */
package com.evlerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change and the scroll state (idle, touch scroll, fling) to
 * one listener, like AbsListView's OnScrollListener.
 */
public class ObservableScrollView extends ScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;
    /**
     * After the finger is lifted, the scroll counts as stopped once the position has not changed
     * for this long.
     */
    private static final long IDLE_CHECK_DELAY = 80;

    public interface OnScrollListener {
        void onScrollStateChanged(ObservableScrollView view, int scrollState);

        /**
         * @param clampedY true when the last over-scroll hit the top or bottom edge
         */
        void onScroll(ObservableScrollView view, boolean clampedY, int l, int t, int oldl, int oldt);
    }

    private OnScrollListener onScrollListener;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean clampedY;
    private int lastCheckedY;

    /**
     * Polls the offset by comparing getScrollY with the value seen one delay earlier. Example:
     * lifted at 500; 80 ms later it is 620, so 620 is stored and the check reposts; at the next
     * run it is still 620, so the state becomes idle.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastCheckedY) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                lastCheckedY = getScrollY();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is kept; null stops the reports.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Drops any pending idle poll so that a fling caught by a new touch does not turn
                // idle while the finger is down.
                removeCallbacks(idleCheck);
                setScrollState(SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_FLING);
                // Seeds the poll with the offset at the moment of lift, so the first run compares
                // against it.
                lastCheckedY = getScrollY();
                postDelayed(idleCheck, IDLE_CHECK_DELAY);
                break;
            default:
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Stored before calling super, because ScrollView's onOverScrolled applies the new offset
        // and through it calls onScrollChanged, which reads this value.
        this.clampedY = clampedY;
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, clampedY, l, t, oldl, oldt);
        }
    }

    private void setScrollState(int state) {
        // Each ACTION_MOVE in a drag asks for touch scroll again; this check lets only the first
        // of them reach the listener.
        if (scrollState != state) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the poll so it does not keep reposting itself on a view that is no longer
        // attached.
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }
}
