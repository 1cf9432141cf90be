/*
 * BaseAdapter that shows VIPPackageBean.VipTooIsBean entries as cells with a Glide-loaded icon and
 * a name. A cell is inflated and bound through ButterKnife once, and on reuse its holder is taken
 * from the view tag. The list is held by reference, and a null list shows nothing.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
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
import com.talrotro.cn.bean.VIPPackageBean;

import java.util.List;

public class VipPrivilegeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<VIPPackageBean.VipTooIsBean> privileges;

    public VipPrivilegeAdapter(Context context, List<VIPPackageBean.VipTooIsBean> privileges) {
        this.context = context;
        this.privileges = privileges;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return privileges == null ? 0 : privileges.size();
    }

    @Override
    public Object getItem(int position) {
        return privileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only new cells are inflated; recycled cells reuse the tagged holder, so both fields are
        // rewritten on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gv_item_vip_privilege, null);
            viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VIPPackageBean.VipTooIsBean humaneChargeBean = privileges.get(position);
        String plImgUrl = humaneChargeBean.getImg();
        // Loading into the holder's ImageView replaces any Glide request still attached to a
        // recycled cell.
        Glide.with(context).load(plImgUrl).into(viewHolder.imageView);
        String plName = humaneChargeBean.getName();
        viewHolder.textView.setText(plName);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.vip_authority_img)
        ImageView imageView;
        @BindView(R.id.vip_authority_tv)
        TextView textView;
    }

}
