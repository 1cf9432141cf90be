/*
 * Supplies notice texts to a RecyclerView with one TextView per row. When autoPoll is on, the item
 * count becomes Integer.MAX_VALUE. bindItem then wraps the position around the notice list, so
 * scrolling can go on past the end.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrotro.cn.R;
import com.talrotro.cn.bean.NoticeBean;

import java.util.List;

/**
 * 公告
 */
public class NoticeAdapter extends RecyclerView.Adapter {

    //上下文
    private final Context context;

    private final List<NoticeBean.ItemBean> notices;

    /**
     * Switches between the real count and the near-endless count; setAutoPoll does not notify the
     * adapter itself.
     */
    private boolean autoPoll;

    public NoticeAdapter(Context context, List<NoticeBean.ItemBean> notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NoticeHolder) holder, position);
    }


    public NoticeHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_item_auto_poll, null);
        return new NoticeHolder(view);
    }

    public void bindItem(NoticeHolder holder, final int position) {
        // Guards the modulo below: with autoPoll on and no notices, dividing by zero would throw.
        if (notices.isEmpty()) return;
        // The position wraps onto the list, for example position 7 with 3 notices shows index 1.
        String text = notices.get(position % notices.size()).getContent();
        holder.textView.setText(text);
        holder.textView.setClickable(true);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE rows let an automatic scroll run for a long time without reaching the
        // end.
        return autoPoll ? Integer.MAX_VALUE : notices.size();
    }

    public void setAutoPoll(boolean autoPoll) {
        this.autoPoll = autoPoll;
    }

    class NoticeHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public NoticeHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
