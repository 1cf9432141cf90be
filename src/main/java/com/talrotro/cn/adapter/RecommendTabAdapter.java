/*
 * Renders TagBean items as fixed-width text tabs. The width is derived from the screen width, the
 * spacing, the edge margins and a per-row count of five. The checked flag picks between white text
 * on a filled background and colored text on an outlined one. Clicks on the tab text are
 * registered as child clicks.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.TagBean;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.DeviceUtils;

public class RecommendTabAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {

    private int tabSpacing;//Tab之间间隔
    private int edgeMargin;//最左,最右边距
    /**
     * Only used as the divisor and spacing count in the width formula in convert.
     */
    private int tabCount = 5;//每行Tab个数
    private int screenWidth;

    public RecommendTabAdapter(Context context) {
        super(R.layout.rv_item_recommend_tab);
        int[] screenSize = DeviceUtils.getScreenSize(context);
        screenWidth = screenSize[0];
        tabSpacing = DensityUtils.getInstance().dp2px(context, 16.0F);
        edgeMargin = DensityUtils.getInstance().dp2px(context, 16.0F);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagBean item) {
        TextView tabName = (TextView) helper.getView(R.id.tab_name);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabName.getLayoutParams();
        // The width is recomputed on every bind from values fixed in the constructor. For a 1080
        // px screen at density 3 (16 dp = 48 px): (1080 - 4*48 - 2*48) / 5 = 792 / 5 = 158 px.
        layoutParams.width = (screenWidth - (tabCount - 1) * tabSpacing - 2 * edgeMargin) / tabCount;

        tabName.setText(item.getName());
        // Both branches set color and background, so a recycled tab never keeps the previous
        // item's state.
        if (item.isChecked()) {
            tabName.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            tabName.setBackgroundResource(R.drawable.solid_feac00_corner_6_bg);
        } else {
            tabName.setTextColor(ContextCompat.getColor(mContext, R.color.color_feac00));
            tabName.setBackgroundResource(R.drawable.stroke_feac00_corner_6_bg);
        }

        // Selection changes happen outside this adapter; convert only reflects isChecked.
        helper.addOnClickListener(R.id.tab_name);
    }
}
