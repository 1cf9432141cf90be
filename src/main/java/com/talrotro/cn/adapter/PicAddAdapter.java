/*
 * Backs a set of cells for picked picture strings loaded with Glide, capped at maxCount and ending
 * with an add cell while there is room. getCount decides how many cells exist. getView shows
 * either the add image or a picture with its delete image. Taps flow from the holder to a
 * PicAddListener set through setListener, and each holder stores the position it was last bound
 * to, so a delete tap reports the right entry after recycling.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talrotro.cn.R;

import java.util.List;

public class PicAddAdapter extends BaseAdapter {

    private PicAddListener listener;

    private LayoutInflater inflater;
    private Context context;
    private List<String> pics;

    /**
     * Example: with 2 pictures getCount returns 3, two pictures plus the add cell. With 3 or more
     * it returns 3 and no add cell appears, so pictures beyond the third are not shown.
     */
    private int maxCount = 3;

    public PicAddAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Below the limit one extra cell holds the add button
        if (pics != null && pics.size() < maxCount) {
            return pics.size() + 1;
        } else if (pics != null && pics.size() >= maxCount) {
            return maxCount;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rv_item_pic_add, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setPosition(position);
        // The add cell exists only when getCount exceeds the picture count, and it is always at
        // the last position.
        if (getCount() > pics.size() && position == getCount() - 1) {
            holder.imgAdd.setVisibility(View.VISIBLE);
            holder.imgDelete.setVisibility(View.GONE);
            holder.imgPic.setVisibility(View.GONE);
        } else {
            holder.imgAdd.setVisibility(View.GONE);
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.imgPic.setVisibility(View.VISIBLE);

            Glide.with(context).load(pics.get(position)).into(holder.imgPic);
        }

        return convertView;
    }

    class ViewHolder {

        @BindView(R.id.pic_img)
        ImageView imgPic;

        @BindView(R.id.delete_img)
        ImageView imgDelete;

        @BindView(R.id.add_img)
        ImageView imgAdd;

        /**
         * Rewritten on every getView call, because one holder serves different positions as rows
         * are recycled.
         */
        private int position;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Without a listener, taps on either image are ignored.
         */
        @OnClick(R.id.add_img)
        public void add() {
            if (listener != null) {
                listener.onAddClick();
            }
        }

        @OnClick(R.id.delete_img)
        public void delete() {
            if (listener != null) {
                listener.onDeleteClick(position);
            }
        }
    }

    public void setListener(PicAddListener listener) {
        this.listener = listener;
    }

    public interface PicAddListener {

        void onAddClick();

        void onDeleteClick(int position);
    }
}
