/*
 * Fills one conversation row per MessageItemBean: last content, formatted time, nickname, avatar,
 * unread badge and divider. System and pinned conversations get a grey background and no divider,
 * and the last row also has no divider.
 */
package com.talrotro.cn.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.MessageItemBean;
import com.talrotro.cn.utils.DateUtils;
import com.talrotro.cn.utils.HeadImageLoader;

/**
 * 消息列表适配器
 *
 */

public class MessageListAdapter extends BaseQuickAdapter<MessageItemBean, BaseViewHolder> {

    public MessageListAdapter() {
        super(R.layout.rv_item_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageItemBean item) {
        // The create time arrives as a string and must be a decimal number; Long.parseLong throws
        // otherwise.
        long createTime = Long.parseLong(item.getCreateTime());
        // 消息体
        helper.setText(R.id.message_tv, item.getLastContent());
        // 时间
        helper.setText(R.id.time_tv, DateUtils.getInstance().formatListTime(createTime));
        // 昵称
        helper.setText(R.id.nick_name_tv, item.getNickname());

        // 头像
        ImageView imageView = helper.getView(R.id.head_img);
        HeadImageLoader.loadHeadImage(mContext, item.getUserIcon(), imageView);

        // 是否置顶系统通知
        View contentLayout = helper.getView(R.id.bg_layout);
        // A value of exactly "1" in either flag marks a system or pinned row; anything else,
        // including null, counts as a normal row.
        if ("1".equals(item.getIsSystem()) || "1".equals(item.getIsTop())) {
            contentLayout.setBackgroundResource(R.color.color_f5f5f5);
        } else {
            contentLayout.setBackgroundResource(R.color.color_ffffff);
        }

        // 分割线与置顶系统通知不搭界
        if (helper.getLayoutPosition() == (mData.size() - 1)
                || "1".equals(item.getIsSystem())
                || "1".equals(item.getIsTop())) {
            // Reached for the last row by layout position (with 5 items, position 4) and for every
            // system or pinned row.
            helper.getView(R.id.divider_view).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.divider_view).setVisibility(View.VISIBLE);
        }

        // 未读消息数
        int num = item.getNoReadMsg();
        // Only a count of exactly 0 hides the badge; any other count is shown as its number.
        if (num == 0) {
            helper.getView(R.id.unread_num_tv).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.unread_num_tv).setVisibility(View.VISIBLE);
            helper.setText(R.id.unread_num_tv, String.valueOf(num));
        }
    }

}
