/*
 * Binds TaskRewardBean.CommonlyTaskBean items to task rows. Glide loads the icon, the description
 * gets a coloured span between two of its own substrings, and the reward is formatted by
 * PercentUtils. A claim button is styled from the completion and receive flags, and its clicks go
 * through the base adapter's child-click mechanism.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.TaskRewardBean;
import com.talrotro.cn.utils.PercentUtils;

/**
 * 主播任务Adapter
 */

public class AnchorTaskAdapter extends BaseQuickAdapter<TaskRewardBean.CommonlyTaskBean, BaseViewHolder> {

    /**
     * Built once in the constructor from the color_feac00 resource; the same span object is
     * attached to every row's text.
     */
    private ForegroundColorSpan highlightSpan;

    public AnchorTaskAdapter(Context context) {
        super(R.layout.rv_item_anchor_task);

        highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_feac00));
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskRewardBean.CommonlyTaskBean item) {
        ImageView ivTaskImg = helper.getView(R.id.task_img);
        Glide.with(mContext).load(item.getImageUrl()).into(ivTaskImg);
        String taskName = item.getName();
        helper.setText(R.id.task_name_tv, taskName);
        String taskContent = item.getDescribe();
        String restriction = item.getLimit();
        String speed = item.getSpeed();
        // The span runs from the first occurrence of speed to the end of the last occurrence of
        // limit. Example: describe "Finished 3 of 10 calls", speed "3" and limit "10" give start 9
        // and end 14 + 2 = 16, colouring "3 of 10".
        int start = taskContent.indexOf(speed);
        int end = taskContent.lastIndexOf(restriction) + restriction.length();
        SpannableString spannableText = new SpannableString(taskContent);
        spannableText.setSpan(highlightSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.task_content_tv, spannableText);
        helper.setText(R.id.reward_tv, mContext.getString(R.string.sum_award, PercentUtils.formatPercent(item.getRewardAmount())));
        View divider = helper.getView(R.id.divider);
        // INVISIBLE hides the last row's divider but keeps its space.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        TextView tvGetReward = helper.getView(R.id.get_reward_tv);
        // Three states: complete and received shows a disabled grey button; complete but not
        // received shows an enabled red one; anything else shows a disabled grey one. The flags
        // are compared with the string "1", so null counts as not set.
        if ("1".equals(item.getIsComplete())) {
            if ("1".equals(item.getIsReceive())) {
                tvGetReward.setBackgroundResource(R.drawable.stroke_eeeeee_corner_16_bg);
                tvGetReward.setTextColor(ContextCompat.getColor(mContext, R.color.color_aaaaaa));
                tvGetReward.setText("已领取");
                tvGetReward.setEnabled(false);
            } else {
                tvGetReward.setBackgroundResource(R.drawable.solid_fc2d51_corner_16_bg);
                tvGetReward.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
                tvGetReward.setText("点击领取");
                tvGetReward.setEnabled(true);
            }
        } else {
            tvGetReward.setBackgroundResource(R.drawable.stroke_eeeeee_corner_16_bg);
            tvGetReward.setTextColor(ContextCompat.getColor(mContext, R.color.color_aaaaaa));
            tvGetReward.setText("未完成");
            tvGetReward.setEnabled(false);
        }
        // Registered on every row, but a disabled button performs no click, so only claimable rows
        // reach the listener.
        helper.addOnClickListener(R.id.get_reward_tv);
    }
}
