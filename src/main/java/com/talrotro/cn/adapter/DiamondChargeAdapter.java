/*
 * Fills a list of diamond charge options from DiamondChargeBean.ListBean items. Each row shows the
 * coin amount, the price, an optional bonus line, an optional tag image loaded with Glide, and a
 * selected or unselected check icon taken from the item's checked flag. The holder has no
 * constructor of its own and is bound with ButterKnife right after inflation.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.DiamondChargeBean;

import java.util.List;

/**
 * @Description: 钻石充值列表
 */

public class DiamondChargeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DiamondChargeBean.ListBean> items;

    public DiamondChargeAdapter(Context context, List<DiamondChargeBean.ListBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view.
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
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the row root's layout params for
            // the list without adding the row to it.
            convertView = inflater.inflate(R.layout.list_item_diamond_charge, parent,false);
            holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DiamondChargeBean.ListBean diamond = items.get(position);
        holder.tvChargeNum.setText(diamond.getCoin());
        holder.tvPrice.setText(context.getString(R.string.str_sum, diamond.getMoney()));

        String sendNum = diamond.getSendCoin();
        // The bonus line is hidden for null, empty or exactly "0"; a value such as "00" or " 0" is
        // still shown.
        if (TextUtils.isEmpty(sendNum) || "0".equals(sendNum)) {
            holder.tvSendNum.setVisibility(View.GONE);
        } else {
            holder.tvSendNum.setVisibility(View.VISIBLE);
            holder.tvSendNum.setText(context.getString(R.string.str_send_diamond_num, sendNum));
        }

        //标签
        if (!TextUtils.isEmpty(diamond.getTagImg())) {
            // Each branch sets visibility, so a recycled row without a tag image hides the image
            // left from its earlier item.
            holder.imgFlag.setVisibility(View.VISIBLE);
            Glide.with(context).load(diamond.getTagImg()).into(holder.imgFlag);
        } else {
            holder.imgFlag.setVisibility(View.GONE);
        }

        //选中状态
        if (diamond.isChecked()) {
            // Both branches set an icon, so a recycled row never keeps an earlier check state.
            holder.imgCheck.setImageResource(R.mipmap.charge_select);
        } else {
            holder.imgCheck.setImageResource(R.mipmap.charge_unselect);
        }
        return convertView;
    }


    class ViewHolder {

        @BindView(R.id.charge_num_tv)
        TextView tvChargeNum;
        @BindView(R.id.send_num_tv)
        TextView tvSendNum;
        @BindView(R.id.price_tv)
        TextView tvPrice;
        @BindView(R.id.flag_img)
        ImageView imgFlag;
        @BindView(R.id.check_img)
        ImageView imgCheck;
    }
}
