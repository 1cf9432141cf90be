/*
 * Renders a grid of diamond packages from DiamondChargeBean.ListBean items, each cell showing the
 * coin count and the price through format string resources. The cell's look follows the item's
 * checked flag: a filled background with white text when checked, and an outlined background with
 * colored text otherwise. The selection state lives in the items, and nothing in this adapter
 * changes it.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotro.cn.R;
import com.talrotro.cn.bean.DiamondChargeBean;

import java.util.List;

/**
 * 描述：充值界面
 */

public class ChargeGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DiamondChargeBean.ListBean> items;

    public ChargeGridAdapter(Context context, List<DiamondChargeBean.ListBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell brings its holder in the tag; only new cells are inflated and bound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gv_item_charge_package, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DiamondChargeBean.ListBean diamond = items.get(position);
        // Both strings are format resources that take the coin and money values as arguments.
        holder.tvDiamondNum.setText(context.getString(R.string.diamond_sum, diamond.getCoin()));
        holder.tvPrice.setText(context.getString(R.string.str_sum, diamond.getMoney()));

        // Every branch sets the background and both text colors, so a recycled cell never keeps
        // the colors of its earlier item.
        if (diamond.isChecked()){
            holder.bgLayout.setBackgroundResource(R.drawable.solid_feac00_corner_6_bg);
            holder.tvDiamondNum.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
            holder.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
        } else {
            holder.bgLayout.setBackgroundResource(R.drawable.stroke_eeeeee_corner_6_bg);
            holder.tvDiamondNum.setTextColor(ContextCompat.getColor(context, R.color.color_feac00));
            holder.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        }

        return convertView;
    }


    class ViewHolder {

        @BindView(R.id.bg_layout)
        LinearLayout bgLayout;
        @BindView(R.id.diamond_num_tv)
        TextView tvDiamondNum;
        @BindView(R.id.price_tv)
        TextView tvPrice;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
