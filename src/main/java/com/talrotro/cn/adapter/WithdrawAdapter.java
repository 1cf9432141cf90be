/*
 * Fills a withdrawal record row with the note, the amount formatted through PercentUtils into a
 * string resource, and the creation time. It hides the divider on the last row and maps the status
 * code to a label and color.
 */
package com.talrotro.cn.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.WithdrawBean;
import com.talrotro.cn.utils.DateUtils;
import com.talrotro.cn.utils.PercentUtils;

public class WithdrawAdapter extends BaseQuickAdapter<WithdrawBean, BaseViewHolder> {

    private String timeFormat;//时间格式

    public WithdrawAdapter() {
        super(R.layout.rv_item_withdraw);
        timeFormat = "yyyy-MM-dd HH:mm";
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawBean item) {
        helper.setText(R.id.title_tv, item.getNote());
        // The money value is formatted first and then inserted into the withdrawal-sum string
        // template.
        helper.setText(R.id.sum_tv, mContext.getString(R.string.str_withdraw_sum, PercentUtils.formatPercent(item.getMoney())));
        String createTime = item.getCreateTime();
        // A null or empty time clears the text. Any other value must parse as a long, or
        // Long.parseLong throws NumberFormatException.
        if (!TextUtils.isEmpty(createTime)) {
            helper.setText(R.id.time_tv, DateUtils.getInstance().formatTime(Long.parseLong(createTime), timeFormat));
        } else {
            helper.setText(R.id.time_tv, "");
        }

        // Compares the layout position with the last index of mData, so only the final row loses
        // its divider.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            helper.getView(R.id.divider).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
        }

        String status = item.getStatus();
        TextView statusTv = (TextView) helper.getView(R.id.status_tv);
        // "0" is in progress (grey), "1" is received (red) and "2" is failed (red).
        if ("0".equals(status)) {
            statusTv.setText("提现中");
            statusTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_aaaaaa));
        } else if ("1".equals(status)) {
            statusTv.setText("已到账");
            statusTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_FC2D51));
        } else if ("2".equals(status)) {
            statusTv.setText("提现失败");
            statusTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_FC2D51));
        }
    }
}
