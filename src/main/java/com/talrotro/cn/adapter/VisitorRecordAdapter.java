/*
 * Lists VisitorRecordBean visits, each with a date header, a time line, a nickname and an avatar.
 * The visit time string is parsed as a long and formatted through DateUtils once per pattern. A
 * row shows its date header only when its formatted date differs from the previous row's, so
 * consecutive rows with the same date share one header. Avatar taps are forwarded, with the row
 * position, to the listener set through setAvatarClickListener.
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
import com.talrotro.cn.bean.VisitorRecordBean;
import com.talrotro.cn.utils.DateUtils;
import com.talrotro.cn.utils.HeadImageLoader;

import java.util.List;

public class VisitorRecordAdapter extends BaseAdapter {

    /**
     * Callback for taps on a row's avatar; position is the adapter position of that row.
     */
    public interface AvatarClickListener {

        void onAvatarClick(int position);
    }

    private Context context;
    private LayoutInflater inflater;

    private List<VisitorRecordBean> records;

    /**
     * datePattern drives both the header text and the comparison with the previous row, while
     * timePattern drives only the time line.
     */
    private String datePattern = "MM-dd";
    private String timePattern = "HH:mm";

    private AvatarClickListener avatarClickListener;

    public VisitorRecordAdapter(Context context, List<VisitorRecordBean> records) {
        this.context = context;
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rv_item_visitor_record, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VisitorRecordBean visitorRecordBean = records.get(position);
        // getVisitorTime must hold a number. Otherwise Long.parseLong throws
        // NumberFormatException, and getView does not catch it.
        String date = visitorRecordBean.getVisitorTime();
        String date1 = DateUtils.getInstance().format(Long.parseLong(date), datePattern);
        String time = DateUtils.getInstance().format(Long.parseLong(date), timePattern);
        viewHolder.tvDate.setText(date1);
        viewHolder.tvTime.setText(context.getString(R.string.time_check_your_info, time));
        viewHolder.tvNickname.setText(visitorRecordBean.getNickname());
        String iconUrl = visitorRecordBean.getUserIcon();
        HeadImageLoader.loadHeadImage(context, iconUrl, viewHolder.imgAvatar);
        // A new listener is set on each bind so that the captured position matches the current
        // row. The listener field is read at tap time, so a listener set later still receives
        // taps.
        viewHolder.imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(position);
                }
            }
        });
        // Example: if rows 0 and 1 format to the same MM-dd text and row 2 to another, rows 0 and
        // 2 show the header and row 1 hides it. GONE also removes the header's space.
        if (position == 0) {
            viewHolder.tvDate.setVisibility(View.VISIBLE);
        } else {
            VisitorRecordBean visitorRecordBeanAgo = records.get(position - 1);
            String dateAgo = visitorRecordBeanAgo.getVisitorTime();
            String date1Ago = DateUtils.getInstance().format(Long.parseLong(dateAgo), datePattern);
            if (date1.equals(date1Ago)) {
                viewHolder.tvDate.setVisibility(View.GONE);
            } else {
                viewHolder.tvDate.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public void setAvatarClickListener(AvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    class ViewHolder {
        @BindView(R.id.date_tv)
        TextView tvDate;
        @BindView(R.id.time_tv)
        TextView tvTime;
        @BindView(R.id.nick_name_tv)
        TextView tvNickname;
        @BindView(R.id.head_img)
        ImageView imgAvatar;

        /**
         * Binds the fields through ButterKnife when the holder is created.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
