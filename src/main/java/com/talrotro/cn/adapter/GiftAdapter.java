/*
 * Shows selectable gifts as square cells, sized once in the constructor so that three fit across
 * the screen width. Each bind applies that size, highlights the checked gift with a stroked
 * background, loads the preview (as an animated GIF when the URL ends in .gif) and shows the coin
 * price.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.GiftBean;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.DeviceUtils;

/**
 * Spacing values are in dp and are converted to pixels only when the cell width is computed.
 */
public class GiftAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {
    // item布局内边距（dp）
    private int outerPadding = 16;
    // item之间间距
    private int innerPadding = 10;

    private int itemWidth;

    public GiftAdapter(Context context) {
        super(R.layout.rv_item_gift);

        int screenWidth = DeviceUtils.getScreenSize(context)[0];
        // Subtracts 52dp (two outer paddings of 16 and two gaps of 10) and divides by three. For
        // example, on a 1080px screen at 3x density: (1080 − 156) / 3 = 308px.
        itemWidth = ((screenWidth - DensityUtils.getInstance().dp2px(context, outerPadding * 2 + innerPadding * 2)) / 3);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftBean item) {
        RelativeLayout bgLayout = helper.getView(R.id.bg_layout);
        ViewGroup.LayoutParams layoutParams = bgLayout.getLayoutParams();
        // Width and height are both set to itemWidth so every cell is square; the params are
        // changed in place.
        layoutParams.width = layoutParams.height = itemWidth;

        // 是否选中礼物
        if (item.isChecked()) {
            bgLayout.setBackgroundResource(R.drawable.stroke_feac00_corner_6_bg);
        } else {
            bgLayout.setBackgroundResource(R.color.transparent);
        }

        // 礼物图片
        String previewUrl = item.getPreviewUrl().trim();
        ImageView imageView = helper.getView(R.id.gift_img);
        // The suffix check is case-insensitive and uses the trimmed URL. GIFs are decoded as
        // animations and their source data is disk-cached.
        if (previewUrl.toLowerCase().endsWith(".gif")) {
            Glide.with(mContext)
                    .load(previewUrl)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } else {
            Glide.with(mContext)
                    .load(previewUrl)
                    .into(imageView);
        }

        // 礼物价格
        helper.setText(R.id.coin_num_tv, item.getCoin());
    }
}
