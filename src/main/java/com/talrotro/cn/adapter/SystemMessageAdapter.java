package com.talrotro.cn.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.SystemMessageBean;
import com.talrotro.cn.utils.DateUtils;

public class SystemMessageAdapter extends BaseQuickAdapter<SystemMessageBean, BaseViewHolder> {

    private String timeFormat;//时间格式

    public SystemMessageAdapter() {
        super(R.layout.rv_item_system_message);
        timeFormat = "yyyy-MM-dd";
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageBean item) {
        String notifyTime = item.getRecivieTime();
        // A null or empty time clears the text. Any other value must parse as a long, or
        // Long.parseLong throws NumberFormatException.
        if (!TextUtils.isEmpty(notifyTime)) {
            helper.setText(R.id.time_tv, DateUtils.getInstance().formatTime(Long.parseLong(notifyTime), timeFormat));
        } else {
            helper.setText(R.id.time_tv, "");
        }
        helper.setText(R.id.content_tv, item.getContent());
    }
}
