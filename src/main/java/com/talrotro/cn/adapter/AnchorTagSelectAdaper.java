/*
 * Supplies the views for a grid of tag choices from a list of TagBean items, one square TextView
 * per item. getView reuses recycled cells through a ViewHolder kept in the view's tag. It then
 * sets each cell's size, side alignment and background from the item's position modulo 4, and its
 * text from the tag name. Taps pass the position to the listener given through
 * setOnTagSelectListener; while none is set, taps do nothing.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotro.cn.R;
import com.talrotro.cn.bean.TagBean;
import com.talrotro.cn.utils.DensityUtils;

import java.util.List;

/**
 * 类描述：标签选择适配器
 */
public class AnchorTagSelectAdaper extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TagBean> tags;
    private OnTagSelectListener listener;
    private int itemSize;  //item尺寸，以正方形为基准

    public AnchorTagSelectAdaper(Context context, List<TagBean> tags) {
        this.context = context;
        this.tags = tags;
        inflater = LayoutInflater.from(context);
        // Side length in pixels, converted from 78 dp for the context's density and used for both
        // width and height.
        itemSize = DensityUtils.getInstance().dip2px(context,78);
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so the grid asks for no positions.
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gv_item_anchor_tag_select, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Items cycle through four looks: 0 and 2 align right, 1 and 3 align left, and each has
        // its own background. For example, position 6 gives 2, so the cell aligns right and uses
        // the third background.
        int gridPosition = position % 4;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.textView.getLayoutParams();
        lp.width = lp.height = itemSize;
        // Both alignment rules are cleared first because a recycled view keeps the rule from its
        // previous position; without this a cell could hold both rules.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);

        switch (gridPosition) {
            case 0:
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.textView.setBackgroundResource(R.mipmap.preference_select_01);
                break;
            case 1:
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.textView.setBackgroundResource(R.mipmap.preference_select_02);
                break;
            case 2:
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.textView.setBackgroundResource(R.mipmap.preference_select_03);
                break;
            case 3:
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.textView.setBackgroundResource(R.mipmap.preference_select_04);
                break;
        }
        holder.textView.setText(tags.get(position).getName());
        // A new listener is set on every bind so a recycled view reports its current position,
        // captured through the final parameter.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagSelect(position);
                }
            }
        });
        return convertView;
    }


    class ViewHolder {

        @BindView(R.id.tag_tv)
        TextView textView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnTagSelectListener {
        /**
         * 标签选择时的回调方法
         * @param position
         */
        public void onTagSelect(int position);
    }

    /**
     * 设置标签选择时的监听方法
     * @param listener
     */
    public void setOnTagSelectListener(OnTagSelectListener listener) {
        // getView's click handler reads this field at tap time, so cells already on screen use the
        // newest listener.
        this.listener = listener;
    }
}
