/*
 * Fills list rows from NearbyBean entries with avatar, nickname, age and VIP badge. Depending on
 * the viewer's stored user type, a row also shows either signature and distance or
 * greeting-selection controls. The constructor reads that user type once from SpUtils, prepares
 * three badge drawables and fixes the row height, so later changes to the stored type do not reach
 * an existing adapter. getView reuses a ViewHolder kept in each row's tag and then sets size,
 * visibility, text and images for the current entry. The editMode flag, set through setEditMode,
 * affects only rows bound after it changes.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotro.cn.R;
import com.talrotro.cn.bean.NearbyBean;
import com.talrotro.cn.utils.DateUtils;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.HeadImageLoader;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.view.CircleImageView;

import java.util.List;

public class NearbyListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<NearbyBean> beans;
    /**
     * Read once in the constructor with "1" as default; "2" selects the compact row with greeting
     * controls, and any other value selects the signature and distance row.
     */
    private String userType;

    /**
     * When true and userType is "2", rows show a check image or an already-greeted label.
     */
    private boolean editMode;

    private int itemHeight;

    private Drawable anchorDrawable, silverVipDrawable, goldVipDrawable;

    public NearbyListAdapter(Context context, List<NearbyBean> beans) {
        this.context = context;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);

        userType = SpUtils.getInstance().getString("userType", "1");

        anchorDrawable = context.getResources().getDrawable(R.mipmap.vip_anchor);
        // Bounds are set because setCompoundDrawables draws each drawable at its own bounds;
        // without them the badge would have no size.
        anchorDrawable.setBounds(0, 0, anchorDrawable.getMinimumWidth(),
                anchorDrawable.getMinimumHeight());

        silverVipDrawable = context.getResources().getDrawable(R.mipmap.my_wallet_silver_vip_flag);
        silverVipDrawable.setBounds(0, 0, silverVipDrawable.getMinimumWidth(),
                silverVipDrawable.getMinimumHeight());

        goldVipDrawable = context.getResources().getDrawable(R.mipmap.my_wallet_gold_vip_flag);
        goldVipDrawable.setBounds(0, 0, goldVipDrawable.getMinimumWidth(),
                goldVipDrawable.getMinimumHeight());

        // Example: type "2" rows are 86dp high and all others 100dp, each converted to pixels for
        // the current screen density.
        if ("2".equals(userType)) {
            itemHeight = DensityUtils.getInstance().dp2px(context, 86.0F);
        } else {
            itemHeight = DensityUtils.getInstance().dp2px(context, 100.0F);
        }
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound once; later calls receive it again as convertView and
        // take the same holder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_nearby, null);
            holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        ViewGroup.LayoutParams layoutParams = holder.bgLayout.getLayoutParams();
        // With no params yet, a full-width set is created; otherwise the existing object's height
        // is changed in place.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = itemHeight;
            holder.bgLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = itemHeight;
        }

        // Example: with 5 beans only position 4 hides its divider, so no line is drawn below the
        // last row.
        if (position == beans.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        NearbyBean nearbyBean = beans.get(position);
        if ("2".equals(userType)) {

            holder.tvSignature.setVisibility(View.GONE);
            holder.tvDistance.setVisibility(View.GONE);
            if (editMode) {

                // Entries with isGreet "1" cannot be picked again: the check is hidden and the
                // greeted label is shown. Other entries show the check as selected or unselected
                // according to isSelect.
                holder.imgCheck.setVisibility("1".equals(nearbyBean.getIsGreet()) ? View.GONE : View.VISIBLE);

                if ("1".equals(nearbyBean.getIsGreet())) {
                    holder.tvAlreadyGreet.setVisibility(View.VISIBLE);
                } else {
                    holder.tvAlreadyGreet.setVisibility(View.GONE);
                    if (nearbyBean.isSelect()) {
                        holder.imgCheck.setImageResource(R.mipmap.anchor_select);
                    } else {
                        holder.imgCheck.setImageResource(R.mipmap.charge_unselect);
                    }
                }
            } else {
                holder.imgCheck.setVisibility(View.GONE);
                holder.tvAlreadyGreet.setVisibility(View.GONE);
            }
        } else {
            holder.tvSignature.setVisibility(View.VISIBLE);
            holder.tvSignature.setText(nearbyBean.getSignature());

            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.tvDistance.setText(nearbyBean.getDistance());
        }

        HeadImageLoader.loadHeadImage(context, nearbyBean.getUserIcon(), holder.imageView);

        holder.tvNickName.setText(nearbyBean.getNickname());

        String birthday = nearbyBean.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            // birthday must parse as a decimal long, or Long.parseLong throws
            // NumberFormatException; the value DateUtils derives from it is placed into the
            // str_age_unit format.
            String age = DateUtils.formatDate(Long.parseLong(birthday));
            holder.tvAge.setVisibility(View.VISIBLE);
            holder.tvAge.setText(context.getString(R.string.str_age_unit, age));
        } else {
            holder.tvAge.setVisibility(View.GONE);
        }

        // VIP entries get a badge right of the nickname. For type "2" viewers, level "1" picks the
        // gold flag and level "2" the silver flag; other viewers get the anchor flag. Non-VIP rows
        // clear all compound drawables.
        if ("1".equals(nearbyBean.getIsVip())) {
            if ("2".equals(userType)) {
                if ("1".equals(nearbyBean.getLevel())) {
                    holder.tvNickName.setCompoundDrawables(null, null, goldVipDrawable, null);
                } else if ("2".equals(nearbyBean.getLevel())) {
                    holder.tvNickName.setCompoundDrawables(null, null, silverVipDrawable, null);
                }
            } else {
                holder.tvNickName.setCompoundDrawables(null, null, anchorDrawable, null);
            }
        } else {
            holder.tvNickName.setCompoundDrawables(null, null, null, null);
        }

        return convertView;
    }

    /**
     * Takes effect only when rows are next bound through getView.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Field names must match those assigned in NearbyListAdapter$ViewHolder_ViewBinding, which
     * fills them when ButterKnife.bind runs in getView.
     */
    class ViewHolder {

        @BindView(R.id.bg_layout)
        RelativeLayout bgLayout;

        @BindView(R.id.head_img)
        CircleImageView imageView;

        @BindView(R.id.nick_name_tv)
        TextView tvNickName;

        @BindView(R.id.signature_tv)
        TextView tvSignature;

        @BindView(R.id.age_tv)
        TextView tvAge;

        @BindView(R.id.distance_tv)
        TextView tvDistance;

        @BindView(R.id.check_img)
        ImageView imgCheck;

        @BindView(R.id.greeted_tv)
        TextView tvAlreadyGreet;

        @BindView(R.id.divider_view)
        View divider;
    }

}
