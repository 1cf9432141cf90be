/*
 * Feeds live-room chat messages to a ListView, reusing each row's TextView through a tag-stored
 * holder. Types "2" and "3" colour the whole line. Types "0" and "1" build "name：message" and
 * colour the name part by role with spans created once in the constructor. The adapter keeps the
 * list passed in, not a copy, and counts it on every call. The caller changes that list, then
 * notifies the adapter.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrotro.cn.R;
import com.talrotro.cn.bean.LiveIMMsg;

import java.util.List;

/**
 * 直播间消息列表
 */
public class LiveMessageAdapter extends BaseAdapter {

    //上下文
    private Context context;
    /**
     * Same list object the caller passed in; getCount reads its size on every call.
     */
    private List<LiveIMMsg> messages;
    /**
     * Created once and reused on every row, so getView allocates no new spans.
     */
    private ForegroundColorSpan defaultSpan;
    private ForegroundColorSpan adminSpan;
    private ForegroundColorSpan anchorSpan;

    private LayoutInflater inflater;

    public LiveMessageAdapter(Context context, List<LiveIMMsg> messages) {
        this.context = context;
        this.messages = messages;
        this.defaultSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        this.adminSpan = new ForegroundColorSpan(Color.parseColor("#FEAC00"));
        this.anchorSpan = new ForegroundColorSpan(Color.parseColor("#FC2D51"));
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveMessageHolder holder = null;
        // A new row is inflated only when no recycled view is given; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_item_live_message, null);
            holder = new LiveMessageHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text_view);
            convertView.setTag(holder);
        } else {
            holder = (LiveMessageHolder) convertView.getTag();
        }
        LiveIMMsg msg = messages.get(position);
        // Types "2" and "3" show only the message text, coloured in full, with no name prefix.
        if ("2".equals(msg.getType())) {
            holder.textView.setTextColor(Color.parseColor("#FFFF87AF"));
            holder.textView.setText(msg.getMessage());
        } else if ("3".equals(msg.getType())) {
            holder.textView.setTextColor(Color.parseColor("#FF57F9FF"));
            holder.textView.setText(msg.getMessage());
        } else {
            String name = msg.getName();
            // A null name becomes empty, so the coloured span covers only the separator.
            if (name == null) name = "";
            String message = msg.getMessage();
            // Example: name "Amy" and message "hi" give "Amy：hi". The role span covers 0 to 4, the
            // name plus the full-width colon, and defaultSpan covers 4 to 6.
            SpannableString ss = new SpannableString(name + "：" + message);
            if ("0".equals(msg.getType())) {
                ss.setSpan(adminSpan, 0, name.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(defaultSpan, name.length() + 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.textView.setText(ss);
            } else if ("1".equals(msg.getType())) {
                ss.setSpan(anchorSpan, 0, name.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(defaultSpan, name.length() + 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.textView.setText(ss);
            }
        }
        return convertView;
    }

    //ViewHolder
    class LiveMessageHolder {

        TextView textView;
    }
}
