/*
 * Fills a reward record row with the formatted creation time, the title, the content and a two-way
 * status label.
 */
package com.talrotro.cn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.RewardRecordBean;
import com.talrotro.cn.utils.DateUtils;

public class RewardRecordAdapter extends BaseQuickAdapter<RewardRecordBean, BaseViewHolder> {

    private String timeFormat;//时间格式

    public RewardRecordAdapter() {
        super(R.layout.rv_item_reward_record);
        timeFormat = "yyyy-MM-dd HH:mm";
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardRecordBean item) {
        // create_time is handed to DateUtils with minute precision, e.g. "2020-01-31 14:05"-style
        // output.
        helper.setText(R.id.time_tv, DateUtils.getInstance().formatTime(item.getCreate_time(), timeFormat));
        helper.setText(R.id.name_tv, item.getTitle());
        helper.setText(R.id.reward_tv, item.getContent());

        // Only "0" reads as in progress; null or any other value shows completed.
        if ("0".equals(item.getStatus())) {
            helper.setText(R.id.status_tv, "处理中");
        } else {
            helper.setText(R.id.status_tv, "已完成");
        }
    }
}
