/*
 * Binds rows of users with an avatar, nickname, formatted uid and one action button. The button is
 * labelled for match or call mode, fixed per adapter, and its taps go to the child-click listener.
 */
package com.talrotro.cn.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.UserBaseBean;
import com.talrotro.cn.utils.HeadImageLoader;

/**
 * 抢单
 */
public class GrabOrderAdapter extends BaseQuickAdapter<UserBaseBean, BaseViewHolder> {

    //匹配模式
    private boolean matchMode;

    /**
     * matchMode is fixed for the adapter's life; a different mode needs a new adapter.
     */
    public GrabOrderAdapter(boolean matchMode) {
        super(R.layout.rv_item_grab_order);
        this.matchMode = matchMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBaseBean item) {
        HeadImageLoader.loadHeadImage(mContext, item.getUserIcon(), (ImageView) helper.getView(R.id.head_img));
        helper.setText(R.id.nick_name_tv, item.getNickname());
        // The uid goes into the str_id_number format resource as its argument.
        helper.setText(R.id.id_tv, mContext.getString(R.string.str_id_number, item.getUid()));
        if (matchMode) {
            helper.setText(R.id.button, "匹配");
        } else {
            helper.setText(R.id.button, "呼叫");
        }
        //需要监听的点击事件
        helper.addOnClickListener(R.id.button);
        // Divider hidden on the final position only, and made visible again otherwise for recycled
        // rows.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            helper.getView(R.id.divider).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
        }
    }
}
