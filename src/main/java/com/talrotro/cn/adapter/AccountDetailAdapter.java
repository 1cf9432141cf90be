/*
 * Renders one account-history row per AccountDetailVo: the type text, the creation time formatted
 * with datePattern, and the coin amount, whose colour follows its sign.
 */
package com.talrotro.cn.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.AccountDetailVo;
import com.talrotro.cn.utils.DateUtils;

public class AccountDetailAdapter extends BaseQuickAdapter<AccountDetailVo, BaseViewHolder> {

    /**
     * Pattern handed to DateUtils for every row's time, giving minute precision.
     */
    private String datePattern = "yyyy-MM-dd HH:mm";

    public AccountDetailAdapter() {
        super(R.layout.rv_item_account_detail, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountDetailVo item) {
        // A parse failure skips the remaining setters for that row. The time, amount and colour are
        // cleared first so a recycled view does not keep the earlier row's values.
        helper.setText(R.id.cost_time_tv, "");
        helper.setText(R.id.gold_num, "");
        ((TextView) helper.getView(R.id.gold_num)).setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        try {
            // The type text is set before any parsing, so it still shows when the later steps
            // fail.
            helper.setText(R.id.cost_way_tv, item.getFtype());
            String creatTime = item.getCreateTime();
            long time = Long.parseLong(creatTime);
            String timeStr = DateUtils.getInstance().format(time, datePattern);
            helper.setText(R.id.cost_time_tv, timeStr);
            String sum = item.getCoin();
            helper.setText(R.id.gold_num, mContext.getString(R.string.diamond_sum, sum));
            float sumF = Float.valueOf(sum);
            // Example: a coin of "12" gives 12 > 0 and the color_feac00 colour, while "0" or "-5"
            // keep color_333333. The amount text is already set above, so a non-numeric coin still
            // shows but keeps the colour set at the start.
            if (sumF > 0) {
                ((TextView) helper.getView(R.id.gold_num)).setTextColor(ContextCompat.getColor(mContext, R.color.color_feac00));
            } else {
                ((TextView) helper.getView(R.id.gold_num)).setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
