// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh:SmartRefreshLayout, not served):
// a FrameLayout that shows its content child as laid out in XML, a header above it and a footer below it.
// A pull down (touch drag past the header's height) or autoRefresh() calls the OnRefreshListener; a pull up,
// scrolling a list to its end, or autoLoadMore() calls the OnLoadMoreListener while load-more is enabled.
// finishRefresh()/finishLoadMore() put the content back. Written from the app's calls, not the library's source.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Sets the content, header and footer translations directly, so each spinner change takes effect
 * at once. The real SmartRefreshLayout animates these moves and also accepts pulls through nested
 * scrolling. This stub reacts only to the touches it intercepts itself.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    /** With no listener set, a started refresh / load-more ends by itself after this long (ms). */
    private static final int AUTO_FINISH_DELAY = 3000;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mContent;
    private View mScrollTarget;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private int[] mPrimaryColors;
    private int mState = STATE_NONE;
    private float mSpinner;
    private float mDownY;
    private boolean mDragging;
    private boolean mWasAtEnd;
    private final int mTouchSlop;
    private final float mDensity;

    private final Runnable mAutoFinishRefresh = new Runnable() {
        @Override
        public void run() {
            finishRefresh();
        }
    };
    private final Runnable mAutoFinishLoadMore = new Runnable() {
        @Override
        public void run() {
            finishLoadMore();
        }
    };
    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    boolean atEnd = canTargetScroll(-1) && !canTargetScroll(1);
                    if (atEnd && !mWasAtEnd) {
                        onReachedEnd();
                    }
                    mWasAtEnd = atEnd;
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ------------------------------------------------------------------ parts

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
        if (mScrollTarget != null && !(mScrollTarget instanceof RecyclerView)) {
            getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        removeCallbacks(mAutoFinishRefresh);
        removeCallbacks(mAutoFinishLoadMore);
        super.onDetachedFromWindow();
    }

    /** Finds the content, header and footer among the children; makes a missing header/footer. */
    private void ensureParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (mRefreshHeader == null) {
                    mRefreshHeader = (RefreshHeader) child;
                    placeAtEdge(child, Gravity.TOP);
                }
            } else if (child instanceof RefreshFooter) {
                if (mRefreshFooter == null) {
                    mRefreshFooter = (RefreshFooter) child;
                    placeAtEdge(child, Gravity.BOTTOM);
                }
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mContent != null && mScrollTarget == null) {
            mScrollTarget = findScrollTarget(mContent);
            if (mScrollTarget instanceof RecyclerView) {
                ((RecyclerView) mScrollTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            onReachedEnd();
                        }
                    }
                });
            }
        }
        if (mRefreshHeader == null) {
            mRefreshHeader = sHeaderCreator != null
                    ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addView(mRefreshHeader.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            if (mPrimaryColors != null) {
                mRefreshHeader.setPrimaryColors(mPrimaryColors);
            }
        }
        if (mRefreshFooter == null) {
            mRefreshFooter = sFooterCreator != null
                    ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addView(mRefreshFooter.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            if (mPrimaryColors != null) {
                mRefreshFooter.setPrimaryColors(mPrimaryColors);
            }
        }
        applySpinner(mSpinner);
    }

    private static void placeAtEdge(View child, int gravity) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params instanceof LayoutParams && ((LayoutParams) params).gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            ((LayoutParams) params).gravity = gravity;
        }
    }

    /** The view whose scrolling decides whether a pull may start: the content or the first list inside it. */
    private static View findScrollTarget(View view) {
        if (isScrollable(view) || !(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = findScrollTarget(group.getChildAt(i));
            if (isScrollable(found)) {
                return found;
            }
        }
        return view;
    }

    private static boolean isScrollable(View view) {
        return view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView;
    }

    private boolean canTargetScroll(int direction) {
        View target = mScrollTarget != null ? mScrollTarget : mContent;
        return target != null && target.canScrollVertically(direction);
    }

    private int headerHeight() {
        int height = mRefreshHeader != null ? mRefreshHeader.getView().getHeight() : 0;
        return height > 0 ? height : (int) (60 * mDensity);
    }

    private int footerHeight() {
        int height = mRefreshFooter != null ? mRefreshFooter.getView().getHeight() : 0;
        return height > 0 ? height : (int) (60 * mDensity);
    }

    private int maxDragHeight() {
        return (int) (250 * mDensity);
    }

    /** Moves the content by spinner pixels (down if positive) and shows the header or footer in the gap. */
    private void applySpinner(float spinner) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.setTranslationY(spinner - headerHeight());
            header.setVisibility(spinner > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            footer.setTranslationY(spinner + footerHeight());
            footer.setVisibility(spinner < 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mState == STATE_REFRESHING) {
            applySpinner(headerHeight());
        } else if (mState == STATE_LOADING) {
            applySpinner(-footerHeight());
        } else {
            applySpinner(mSpinner);
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPossible(ev.getY() - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPossible(ev.getY() - mDownY);
                }
                if (mDragging) {
                    moveSpinner(ev.getY() - mDownY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    releaseSpinner();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfPossible(float dy) {
        if (mState != STATE_NONE) {
            return;
        }
        ensureParts();
        if (dy > mTouchSlop && mEnableRefresh && !canTargetScroll(-1)) {
            mDragging = true;
            mState = STATE_PULL_DOWN;
            mDownY += mTouchSlop;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !canTargetScroll(1)) {
            mDragging = true;
            mState = STATE_PULL_UP;
            mDownY -= mTouchSlop;
        }
    }

    private void moveSpinner(float dy) {
        // The offset is a linear half of the finger travel, capped at maxDragHeight. The real
        // library damps the drag along a curve as it nears its limit.
        float offset = dy * 0.5f;
        if (mState == STATE_PULL_DOWN) {
            offset = Math.max(0, Math.min(offset, maxDragHeight()));
            applySpinner(offset);
            mRefreshHeader.onMoving(true, offset / headerHeight(), (int) offset, headerHeight(), maxDragHeight());
        } else if (mState == STATE_PULL_UP) {
            offset = Math.min(0, Math.max(offset, -maxDragHeight()));
            applySpinner(offset);
            mRefreshFooter.onMoving(true, -offset / footerHeight(), (int) -offset, footerHeight(), maxDragHeight());
        }
    }

    private void releaseSpinner() {
        if (mState == STATE_PULL_DOWN) {
            mState = STATE_NONE;
            if (mSpinner >= headerHeight()) {
                startRefresh();
            } else {
                // A pull that is too short snaps back at once here, while the real library
                // animates the content back to rest.
                applySpinner(0);
            }
        } else if (mState == STATE_PULL_UP) {
            mState = STATE_NONE;
            if (-mSpinner >= footerHeight()) {
                startLoadMore();
            } else {
                applySpinner(0);
            }
        }
    }

    private void onReachedEnd() {
        if (mState == STATE_NONE && mEnableLoadMore) {
            startLoadMore();
        }
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        applySpinner(headerHeight());
        mRefreshHeader.onStartAnimator(this, headerHeight(), maxDragHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            postDelayed(mAutoFinishRefresh, AUTO_FINISH_DELAY);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        applySpinner(-footerHeight());
        mRefreshFooter.onStartAnimator(this, footerHeight(), maxDragHeight());
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            postDelayed(mAutoFinishLoadMore, AUTO_FINISH_DELAY);
        }
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a listener turns load-more on, unless setEnableLoadMore has decided it already. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        removeCallbacks(mAutoFinishRefresh);
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            mRefreshHeader.onFinish(this, true);
            applySpinner(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        removeCallbacks(mAutoFinishLoadMore);
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            mRefreshFooter.onFinish(this, true);
            applySpinner(0);
        }
        return this;
    }

    /**
     * Starts the refresh at once, with no animated pull of the header. The real autoRefresh slides
     * the header down before it calls the listener.
     */
    @Override
    public boolean autoRefresh() {
        ensureParts();
        if (mState != STATE_NONE || !mEnableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        ensureParts();
        if (mState != STATE_NONE || !mEnableLoadMore) {
            return false;
        }
        startLoadMore();
        return true;
    }
}
