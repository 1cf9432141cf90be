/*
 * Lists VIP packages from VIPPackageBean.ListBean, showing the price, the struck-through original
 * price, bonus coins, a description, level images and an action button. The button's look and text
 * come from memberStatus and userVipType, stored by setPrivilegeTypes, crossed with the package
 * level. getView also writes each package's enable flag and isEnabled reads it back, so whether a
 * row can be selected is decided while the row is drawn.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotro.cn.R;
import com.talrotro.cn.bean.VIPPackageBean;

import java.util.List;

/**
 * vip套餐列表Adapter
 */

public class VipChargeListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<VIPPackageBean.ListBean> packages;
    /**
     * Both are set only through setPrivilegeTypes. userVipType must be non-null whenever
     * memberStatus is "1", since getView calls equals on it.
     */
    private String memberStatus;
    private String userVipType;

    public VipChargeListAdapter(Context context, List<VIPPackageBean.ListBean> packages) {
        this.context = context;
        this.packages = packages;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the flag that getView last stored in the bean; before a row is drawn, this is
     * whatever value the bean held.
     */
    @Override
    public boolean isEnabled(int position) {
        VIPPackageBean.ListBean listBean = packages.get(position);
        return listBean.isEnable();
    }

    @Override
    public int getCount() {
        return packages == null ? 0 : packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_vip_charge, null);
            viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VIPPackageBean.ListBean listBean = packages.get(position);
        viewHolder.tvPrice.setText(context.getString(R.string.str_sum, listBean.getMoney()));
        viewHolder.tvOriginPrice.setText(context.getString(R.string.str_sum, listBean.getOriginal()));
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing, instead of
        // adding to the existing flags.
        viewHolder.tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        String sendCoin = listBean.getSendCoin();
        // Empty text or "0" hides the bonus line; any other value, such as "100", shows it through
        // str_send_diamond_num.
        if (TextUtils.isEmpty(sendCoin) || "0".equals(sendCoin)) {
            viewHolder.tvSendNum.setVisibility(View.GONE);
        } else {
            viewHolder.tvSendNum.setVisibility(View.VISIBLE);
            viewHolder.tvSendNum.setText(context.getString(R.string.str_send_diamond_num, listBean.getSendCoin()));
        }
        viewHolder.tvDesc.setText(listBean.getDesc());
        String packageLevel = listBean.getLevel();
        // A member with userVipType "1" gets a grey button with the open text, and the row is
        // disabled. A member with "2" is offered an upgrade on level "1" and a renewal on level
        // "2", both enabled. A non-member gets the open text, enabled. Any other combination
        // changes neither the button nor the flag.
        if ("1".equals(memberStatus)) {
            if (userVipType.equals("1")) {
                viewHolder.tvOpen.setBackgroundResource(R.drawable.circle_eeeeee);
                viewHolder.tvOpen.setText(R.string.open_vip_privilege);
                listBean.setEnable(false);
            } else if (userVipType.equals("2")) {
                if ("1".equals(packageLevel)) {//黄金vip套餐
                    viewHolder.tvOpen.setBackgroundResource(R.drawable.circle_feac00);
                    viewHolder.tvOpen.setText(R.string.upgrade_vip_privilege);
                    listBean.setEnable(true);
                } else if ("2".equals(packageLevel)) {//白银vip套餐
                    viewHolder.tvOpen.setBackgroundResource(R.drawable.circle_feac00);
                    viewHolder.tvOpen.setText(R.string.renewal_vip_privilege);
                    listBean.setEnable(true);
                }
            }
        } else {
            viewHolder.tvOpen.setBackgroundResource(R.drawable.circle_feac00);
            viewHolder.tvOpen.setText(R.string.open_vip_privilege);
            listBean.setEnable(true);
        }
        // Levels other than "1" and "2" leave both images as the recycled view had them.
        if ("1".equals(packageLevel)) {
            viewHolder.vipFlagImg.setImageResource(R.mipmap.my_wallet_gold_vip);
            viewHolder.vipImg.setImageResource(R.mipmap.my_wallet_gold_vip_flag);
        } else if ("2".equals(packageLevel)) {
            viewHolder.vipFlagImg.setImageResource(R.mipmap.my_wallet_silver_vip);
            viewHolder.vipImg.setImageResource(R.mipmap.my_wallet_silver_vip_flag);
        }
        return convertView;
    }

    /**
     * Only stores the values; rows already on screen change the next time getView runs for them.
     */
    public void setPrivilegeTypes(String memberStatus, String userVipType) {
        this.memberStatus = memberStatus;
        this.userVipType = userVipType;
    }

    class ViewHolder {
        @BindView(R.id.vip_flag_img)
        ImageView vipFlagImg;
        @BindView(R.id.vip_img)
        ImageView vipImg;
        @BindView(R.id.price_tv)
        TextView tvPrice;
        @BindView(R.id.origin_price_tv)
        TextView tvOriginPrice;
        @BindView(R.id.send_num_tv)
        TextView tvSendNum;
        @BindView(R.id.desc_tv)
        TextView tvDesc;
        @BindView(R.id.open_tv)
        TextView tvOpen;
    }

}
