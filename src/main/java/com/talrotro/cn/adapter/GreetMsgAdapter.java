/*
 * Lists greeting messages from GreetMsgBean items, one row each with the message text and a check
 * icon that reflects the item's select flag. Rows are recycled through a ViewHolder stored as the
 * view tag. The adapter only reads the select flags and never changes them.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotro.cn.R;
import com.talrotro.cn.bean.GreetMsgBean;

import java.util.List;

/**
 * @Description: 问候语列表
 */

public class GreetMsgAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<GreetMsgBean> messages;

    public GreetMsgAdapter(Context context, List<GreetMsgBean> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null message list shows as an empty list.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout_ attributes get no parent to apply to.
            convertView = inflater.inflate(R.layout.lv_item_greet_msg,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GreetMsgBean item = messages.get(position);
        holder.textView.setText(item.getMsg());
        // Both branches set the image, so a recycled row never keeps an earlier check state;
        // selected rows use anchor_select and the others charge_unselect.
        if (item.isSelect()) {
            holder.imgCheck.setImageResource(R.mipmap.anchor_select);
        } else {
            holder.imgCheck.setImageResource(R.mipmap.charge_unselect);
        }
        return convertView;
    }


    class ViewHolder {

        @BindView(R.id.text_view)
        TextView textView;
        @BindView(R.id.check_img)
        ImageView imgCheck;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
