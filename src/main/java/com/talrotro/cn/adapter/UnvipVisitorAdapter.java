/*
 * Shows each string item as a head image, loaded through HeadImageLoader into the row's image
 * view.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.utils.HeadImageLoader;

public class UnvipVisitorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int visibleCount = 5;

    public UnvipVisitorAdapter(Context context) {
        super(R.layout.rv_item_unvip_visitor);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        final ImageView imageView = (ImageView) helper.getView(R.id.image_view);
        // The string item is passed straight through as the image source; the adapter does no
        // checks on it.
        HeadImageLoader.loadHeadImage(mContext, item, imageView);
    }
}
