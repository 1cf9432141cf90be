/*
 * Shows each welfare item as an image loaded by Glide from its picUrl. A tap on the image goes to
 * the adapter's child-click listener.
 */
package com.talrotro.cn.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.FreeWelfareBean;

/**
 * 免费福利
 */
public class FreeWelfareAdapter extends BaseQuickAdapter<FreeWelfareBean, BaseViewHolder> {

    public FreeWelfareAdapter() {
        super(R.layout.rv_item_free_welfare);
    }

    @Override
    protected void convert(BaseViewHolder helper, FreeWelfareBean item) {
        // Glide loads the image asynchronously into the given view, bound to mContext.
        Glide.with(mContext).load(item.getPicUrl()).into((ImageView) helper.getView(R.id.image_view));
        helper.addOnClickListener(R.id.image_view);
    }
}
