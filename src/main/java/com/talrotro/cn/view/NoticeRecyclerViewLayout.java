/*
 * Shows announcement items as a vertical list of plain text rows and, when asked, scrolls to the
 * next row every SCROLL_INTERVAL ms in a loop. setNotices copies the caller's list into its own,
 * refreshes the adapter and restarts the timer from position 0. The runnable reschedules itself
 * and stops once autoScroll is off, fewer than two items remain, or the view leaves its window.
 */
package com.talrotro.cn.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrotro.cn.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告栏：用列表显示一条或多条公告，可选自动滚动轮播
 */
public class NoticeRecyclerViewLayout extends FrameLayout {
    private static final long SCROLL_INTERVAL = 3000;
    private final RecyclerView recyclerView;
    /**
     * Holds a copy, so the adapter reads only what setNotices last passed in.
     */
    private final List<NoticeBean.ItemBean> notices = new ArrayList<>();
    private final NoticeAdapter adapter = new NoticeAdapter();
    private boolean autoScroll;
    /**
     * Index of the row last scrolled to; it wraps back to 0 after the last row.
     */
    private int currentPosition;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoScroll && notices.size() > 1) {
                // Wraps around: with 3 items the index goes 0, 1, 2, 0.
                currentPosition = (currentPosition + 1) % notices.size();
                recyclerView.smoothScrollToPosition(currentPosition);
                // Reposted only while the condition holds; once it fails the loop ends until
                // setNotices posts again.
                postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public NoticeRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public NoticeRecyclerViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeRecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param list       公告
     * @param autoScroll 多于一条时是否每 3 秒滚到下一条
     */
    public void setNotices(List<NoticeBean.ItemBean> list, boolean autoScroll) {
        notices.clear();
        if (list != null) {
            notices.addAll(list);
        }
        adapter.notifyDataSetChanged();
        this.autoScroll = autoScroll;
        currentPosition = 0;
        // Drops any pending tick from an earlier call, so only one loop runs at a time.
        removeCallbacks(scrollRunnable);
        if (autoScroll) {
            // The first scroll comes one interval after the data is set; with zero or one notice
            // that tick does nothing and is not reposted.
            postDelayed(scrollRunnable, SCROLL_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop on detach; nothing restarts it on reattach, so setNotices must be called
        // again.
        removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

    private class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // 8dp padding on the sides, half that on top and bottom.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    getResources().getDisplayMetrics());
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(notices.get(position).getContent());
        }

        @Override
        public int getItemCount() {
            return notices.size();
        }
    }
}
