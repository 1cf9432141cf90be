/*
 * Binds income rows: a type label, an amount formatted by PercentUtils inside the str_income_sum
 * template, and an optional creation time. It also shows an optional remark and hides the divider
 * after the last row. Each field is read straight from the IncomeBean on every bind.
 */
package com.talrotro.cn.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.IncomeBean;
import com.talrotro.cn.utils.DateUtils;
import com.talrotro.cn.utils.PercentUtils;

/**
 * 收入
 */
public class IncomeAdapter extends BaseQuickAdapter<IncomeBean, BaseViewHolder> {

    /**
     * Minute-precision pattern handed to DateUtils.formatTime.
     */
    private String timeFormat = "yyyy-MM-dd HH:mm";

    public IncomeAdapter() {
        super(R.layout.rv_item_income);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeBean item) {
        helper.setText(R.id.income_type_tv, item.getType());
        // The formatted amount fills the str_income_sum format string.
        helper.setText(R.id.sum_tv, mContext.getString(R.string.str_income_sum, PercentUtils.formatPercent(item.getIncomeMoney())));
        String createTime = item.getCreateTime();
        // A null or empty createTime clears the time text. Otherwise it must parse as a
        // long.
        if (!TextUtils.isEmpty(createTime)) {
            helper.setText(R.id.time_tv, DateUtils.getInstance().formatTime(Long.parseLong(createTime), timeFormat));
        } else {
            helper.setText(R.id.time_tv, "");
        }

        // With 3 items only position 2 hides its divider.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            helper.getView(R.id.divider).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
        }
        String remark = item.getRemark();
        // Remarks that are null or empty collapse the view with GONE, so the row takes no space
        // for them.
        if (TextUtils.isEmpty(remark)) {
            helper.getView(R.id.remark_tv).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.remark_tv).setVisibility(View.VISIBLE);
            helper.setText(R.id.remark_tv, remark);
        }
    }
}
