/*
 * BaseAdapter that shows UserBaseBean entries as grid cells with an avatar, nickname and age.
 * getView inflates a cell once, binds a ViewHolder to it through ButterKnife and keeps the holder
 * in the view tag, so recycled cells skip inflation and lookup. The list is kept by reference and
 * read on every call.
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
import com.talrotro.cn.bean.UserBaseBean;
import com.talrotro.cn.utils.HeadImageLoader;

import java.util.List;

public class SayHelloAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<UserBaseBean> users;

    public SayHelloAdapter(Context context, List<UserBaseBean> users) {
        this.context = context;
        this.users = users;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell gets a holder that is bound once and stored in the tag, and a recycled cell
        // fetches it back. Every field below must therefore be set on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_recommend_anchor, null);
            viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserBaseBean userBaseBean = users.get(position);
        String headImage = userBaseBean.getUserIcon();
        HeadImageLoader.loadHeadImage(context, headImage, viewHolder.imageView);
        String nickName = userBaseBean.getNickname();
        viewHolder.tvNickName.setText(nickName);
        // The age is formatted into the str_age_unit string resource.
        String ageStr = context.getString(R.string.str_age_unit, userBaseBean.getAge());
        viewHolder.tvAge.setText(ageStr);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.head_img)
        ImageView imageView;
        @BindView(R.id.nick_name_tv)
        TextView tvNickName;
        @BindView(R.id.age_tv)
        TextView tvAge;
    }

}
