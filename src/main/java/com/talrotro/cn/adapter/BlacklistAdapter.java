/*
 * Binds UserBaseBean items to blacklist rows showing an avatar, nickname, formatted id and a
 * remove button, whose clicks reach the base adapter's child-click listener. The button style
 * follows a user type read from SpUtils, and the last row's divider is removed.
 */
package com.talrotro.cn.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.UserBaseBean;
import com.talrotro.cn.utils.HeadImageLoader;
import com.talrotro.cn.utils.SpUtils;

/**
 * 黑名单Adapter
 */

public class BlacklistAdapter extends BaseQuickAdapter<UserBaseBean, BaseViewHolder> {

    /**
     * Read once when the adapter is created, defaulting to "1"; later changes to the stored value
     * do not reach this adapter.
     */
    private String userType = SpUtils.getInstance().getString("userType", "1");

    public BlacklistAdapter() {
        super(R.layout.rv_item_blacklist);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBaseBean item) {
        // Only type "2" swaps the background. Because userType is fixed for the adapter's
        // lifetime, recycled rows never need it reset.
        if ("2".equals(userType)) {
            helper.setBackgroundRes(R.id.remove_btn, R.drawable.solid_fc2d51_corner_6_bg);
        }
        ImageView imgHead = helper.getView(R.id.head_img);
        HeadImageLoader.loadHeadImage(mContext, item.getUserIcon(), imgHead);
        helper.setText(R.id.nick_name_tv, item.getNickname());
        helper.setText(R.id.id_tv, mContext.getString(R.string.str_id_number, item.getUid()));
        helper.addOnClickListener(R.id.remove_btn);
        // GONE removes both the last row's divider and its space.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            helper.getView(R.id.divider_view).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.divider_view).setVisibility(View.VISIBLE);
        }
    }

}
