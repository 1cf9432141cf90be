/*
 * Binds call-record rows in a list built on BaseQuickAdapter. The constructor reads userType from
 * SpUtils once and picks the icon set and status text colour from it. It also sets each icon's
 * bounds up front, so convert can reuse the same Drawables for every row. convert then fills the
 * avatar, the nickname and the formatted start time. It also sets an online/offline label and a
 * call-type label with its icon, and hides the divider on the last row.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.CallRecordBean;
import com.talrotro.cn.utils.DateUtils;
import com.talrotro.cn.utils.HeadImageLoader;
import com.talrotro.cn.utils.SpUtils;

/**
 * 通话记录
 */
public class CallRecordAdapter extends BaseQuickAdapter<CallRecordBean, BaseViewHolder> {

    /**
     * Pattern passed to DateUtils.formatTime for the start time, giving second precision.
     */
    private String timeFormat = "yyyy-MM-dd HH:mm:ss";
    private Drawable dialIcon;
    private Drawable callInIcon;
    private Drawable matchIcon;
    private Drawable onlineIcon;
    private Drawable offlineIcon;
    private Drawable busyIcon;
    /**
     * Text colour for the status label, the same on every row; chosen with the icon set in the
     * constructor.
     */
    private int statusColor;

    /**
     * Read only once, in the constructor. A change to the stored value needs a new adapter before
     * the icons follow it.
     */
    private String userType;

    /**
     * When userType is "2", the _anchor drawables and the first colour are used; any other value,
     * including the default "1", gets the plain set. The offline and busy icons are the same for
     * both.
     */
    public CallRecordAdapter(Context context) {
        super(R.layout.rv_item_call_record);
        userType = SpUtils.getInstance().getString("userType", "1");
        if ("2".equals(userType)) {
            dialIcon = context.getResources().getDrawable(R.mipmap.call_record_dial_anchor);
            callInIcon = context.getResources().getDrawable(R.mipmap.call_record_callin_anchor);
            matchIcon = context.getResources().getDrawable(R.mipmap.call_record_match_anchor);
            onlineIcon = context.getResources().getDrawable(R.mipmap.call_record_online_anchor);
            statusColor = ContextCompat.getColor(context, R.color.color_FC2D51);
        } else {
            dialIcon = context.getResources().getDrawable(R.mipmap.call_record_dial);
            callInIcon = context.getResources().getDrawable(R.mipmap.call_record_callin);
            matchIcon = context.getResources().getDrawable(R.mipmap.call_record_match);
            onlineIcon = context.getResources().getDrawable(R.mipmap.call_record_online);
            statusColor = ContextCompat.getColor(context, R.color.color_feac00);
        }
        // setCompoundDrawables draws a drawable only inside its bounds, so every icon needs bounds
        // before convert uses it. The width comes from getMinimumWidth and the height from
        // getIntrinsicHeight.
        dialIcon.setBounds(0, 0, dialIcon.getMinimumWidth(), dialIcon.getIntrinsicHeight());
        callInIcon.setBounds(0, 0, callInIcon.getMinimumWidth(), callInIcon.getIntrinsicHeight());
        matchIcon.setBounds(0, 0, matchIcon.getMinimumWidth(), matchIcon.getIntrinsicHeight());
        onlineIcon.setBounds(0, 0, onlineIcon.getMinimumWidth(), onlineIcon.getIntrinsicHeight());
        offlineIcon = context.getResources().getDrawable(R.mipmap.call_record_offline);
        offlineIcon.setBounds(0, 0, offlineIcon.getMinimumWidth(), offlineIcon.getIntrinsicHeight());
        busyIcon = context.getResources().getDrawable(R.mipmap.call_record_busy);
        busyIcon.setBounds(0, 0, busyIcon.getMinimumWidth(), busyIcon.getIntrinsicHeight());
    }

    @Override
    protected void convert(BaseViewHolder helper, CallRecordBean item) {
        HeadImageLoader.loadHeadImage(mContext, item.getUserIcon(), (ImageView) helper.getView(R.id.head_img));
        helper.setText(R.id.nick_name_tv, item.getNickname());
        // startTime is a numeric string passed to Long.parseLong. A null or non-numeric value
        // throws here and stops the row from binding.
        helper.setText(R.id.time_tv, DateUtils.getInstance().formatTime(Long.parseLong(item.getStartTime()), timeFormat));
        String workStatus = item.getWorkStatus();
        TextView statusTv = helper.getView(R.id.status_tv);
        statusTv.setTextColor(statusColor);
        // Only workStatus "2" counts as online; every other value, null included, shows the
        // offline text and icon.
        if ("2".equals(workStatus)) {
            statusTv.setText(R.string.str_online);
            statusTv.setCompoundDrawables(onlineIcon, null, null, null);
        } else {
            statusTv.setText(R.string.str_offline);
            statusTv.setCompoundDrawables(offlineIcon, null, null, null);
        }
        String type = item.getType();
        TextView callTypeTv = helper.getView(R.id.call_type_tv);
        // Type "2" is dial, "3" is call-in and "1" is pairing. Any other value sets neither the
        // text nor the icon of call_type_tv.
        if ("2".equals(type)) {
            callTypeTv.setText(R.string.str_dial);
            callTypeTv.setCompoundDrawables(dialIcon, null, null, null);
        } else if ("3".equals(type)) {
            callTypeTv.setText(R.string.str_callin);
            callTypeTv.setCompoundDrawables(callInIcon, null, null, null);
        } else if ("1".equals(type)) {
            callTypeTv.setText(R.string.str_pairing);
            callTypeTv.setCompoundDrawables(matchIcon, null, null, null);
        }
        // Hides the divider only under the final item, for example at position 4 of a 5-item list.
        // Other rows set it visible again because recycled views keep the last state.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            helper.getView(R.id.divider_view).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.divider_view).setVisibility(View.VISIBLE);
        }
        //需要监听的点击事件
        helper.addOnClickListener(R.id.head_img);
    }
}
