/*
 * Binds follower rows with the shared rv_item_my_attention layout: nickname, optional signature,
 * avatar, and a cancel button whose clicks reach the adapter's child-click listener. userType is
 * read once at construction and decides the button background.
 */
package com.talrotro.cn.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.FansBean;
import com.talrotro.cn.utils.HeadImageLoader;
import com.talrotro.cn.utils.SpUtils;

/**
 * 粉丝
 */
public class FansAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    private String userType;

    public FansAdapter() {
        super(R.layout.rv_item_my_attention);
        userType = SpUtils.getInstance().getString("userType", "1");
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        helper.setText(R.id.nick_name_tv, item.getNickname());
        // An empty or null signature hides the view instead of showing a blank line.
        if (!TextUtils.isEmpty(item.getSignature())) {
            helper.setVisible(R.id.signature_tv, true);
            helper.setText(R.id.signature_tv, item.getSignature());
        } else helper.setVisible(R.id.signature_tv, false);
        //加载头像
        HeadImageLoader.loadHeadImage(mContext, item.getUserIcon(), (ImageView) helper.getView(R.id.head_img));
        helper.addOnClickListener(R.id.cancel_attention_btn);
        // Only userType "2" replaces the button background; other types keep the layout's default.
        if ("2".equals(userType)) {
            helper.setBackgroundRes(R.id.cancel_attention_btn, R.drawable.solid_fc2d51_corner_6_bg);
        }
        // The last row hides its divider; the else branch restores it on recycled views.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            helper.getView(R.id.divider_view).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.divider_view).setVisibility(View.VISIBLE);
        }
    }
}
