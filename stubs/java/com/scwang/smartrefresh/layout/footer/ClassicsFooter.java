// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh:SmartRefreshLayout, not served):
// the classic text footer ("pull up to load more" / "loading" / "done") with a small progress wheel.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.ClassicsView;

public class ClassicsFooter extends ClassicsView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, "上拉加载更多", "释放立即加载", "正在加载...", "加载完成", "加载失败");
    }

    /** Size (dp) of the footer's progress drawable. */
    public ClassicsFooter setDrawableSize(float dpSize) {
        ViewGroup.LayoutParams params = progressView.getLayoutParams();
        params.width = params.height = dp(dpSize);
        progressView.setLayoutParams(params);
        return this;
    }
}
