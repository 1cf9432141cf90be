// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh:SmartRefreshLayout, not served):
// the classic text footer ("pull up to load more" / "loading" / "done") with a small progress wheel.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private static final String TEXT_PULLING = "上拉加载更多";
    private static final String TEXT_RELEASE = "释放立即加载";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_FINISH = "加载完成";
    private static final String TEXT_FAILED = "加载失败";

    private final TextView titleText;
    private final ProgressBar progressView;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        progressView = new ProgressBar(context);
        progressView.setIndeterminate(true);
        progressView.setVisibility(View.GONE);
        LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(10);
        addView(progressView, progressParams);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setText(TEXT_PULLING);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Size (dp) of the footer's progress drawable. */
    public ClassicsFooter setDrawableSize(float dpSize) {
        ViewGroup.LayoutParams params = progressView.getLayoutParams();
        params.width = params.height = dp(dpSize);
        progressView.setLayoutParams(params);
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            titleText.setTextColor(colors[1]);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            progressView.setVisibility(View.GONE);
            titleText.setText(percent >= 1f ? TEXT_RELEASE : TEXT_PULLING);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progressView.setVisibility(View.VISIBLE);
        titleText.setText(TEXT_LOADING);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressView.setVisibility(View.GONE);
        titleText.setText(success ? TEXT_FINISH : TEXT_FAILED);
        return 0;
    }
}
