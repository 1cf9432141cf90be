/*
 * Renders online-time tasks as a chain of rows with arrows, each with a reward formatted by
 * PercentUtils. A row has three states: not complete (default look, disabled), complete but not
 * claimed (highlighted and clickable), and claimed (highlighted, disabled, reward in the accent
 * colour). The task name view is registered as a child click target, so the host's child-click
 * listener handles claiming.
 */
package com.talrotro.cn.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.TaskRewardBean;
import com.talrotro.cn.utils.PercentUtils;

public class OnlineTaskAdapter extends BaseQuickAdapter<TaskRewardBean.OnlineTaskBean, BaseViewHolder> {

    public OnlineTaskAdapter() {
        super(R.layout.rv_item_online_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskRewardBean.OnlineTaskBean item) {
        TextView nameTv = helper.getView(R.id.name_tv);
        // The task limit is inserted into the online-time string resource.
        nameTv.setText(mContext.getString(R.string.online_time_task_unit, item.getLimit()));

        TextView rewardTv = helper.getView(R.id.reward_tv);

        ImageView arrowImg = helper.getView(R.id.arrow_img);

        String rewardAmount = PercentUtils.formatPercent(item.getRewardAmount());

        // 是否完成
        if ("1".equals(item.getIsComplete())) {
            nameTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            nameTv.setBackgroundResource(R.mipmap.online_time_bg_select);
            arrowImg.setImageResource(R.mipmap.online_time_arrow_select);

            // 是否领取
            if ("1".equals(item.getIsReceive())) {
                // A disabled view does not deliver clicks, so only rows that are complete but not
                // yet claimed can reach the child-click listener.
                nameTv.setEnabled(false);
                rewardTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_feac00));
                rewardTv.setText(mContext.getString(R.string.sum_award_complete, rewardAmount));
            } else {
                nameTv.setEnabled(true);
                rewardTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_aaaaaa));
                rewardTv.setText(mContext.getString(R.string.sum_award_wait_get, rewardAmount));
            }
        } else {
            // Incomplete tasks are disabled whatever their claim flag says.
            nameTv.setEnabled(false);
            nameTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            nameTv.setBackgroundResource(R.mipmap.online_time_bg_default);
            arrowImg.setImageResource(R.mipmap.online_time_arrow_default);

            rewardTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_aaaaaa));
            rewardTv.setText(mContext.getString(R.string.sum_award, rewardAmount));
        }

        // 如果是最后一个，就让箭头隐藏
        if (helper.getLayoutPosition() == mData.size() - 1) {
            // The arrow links a row to the next one, so it is hidden on the last row (with 4
            // tasks, position 3).
            arrowImg.setVisibility(View.GONE);
        } else {
            arrowImg.setVisibility(View.VISIBLE);
        }

        // 领取按钮
        helper.addOnClickListener(R.id.name_tv);
    }
}
