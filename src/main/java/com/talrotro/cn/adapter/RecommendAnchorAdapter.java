/*
 * Shows recommended anchors as rows of avatars, with each RecommendAnchorBean supplying the users
 * for one row. getView reuses a ViewHolder from the row's tag and sizes the three containers to
 * the width and height given to the constructor. It then picks one container by position modulo 3
 * and fills two, three or two head images from the bean's user list. Each slot gets a short
 * scale-in animation, and the bean is marked loaded afterwards.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotro.cn.R;
import com.talrotro.cn.bean.RecommendAnchorBean;
import com.talrotro.cn.bean.UserBaseBean;
import com.talrotro.cn.utils.HeadImageLoader;

import java.util.List;

public class RecommendAnchorAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<RecommendAnchorBean> anchors;

    /**
     * Pixel size applied to each of the top, middle and bottom containers on every bind; the
     * caller computes it and passes it to the constructor.
     */
    private int itemWidth;
    private int itemHeight;

    public RecommendAnchorAdapter(Context context, List<RecommendAnchorBean> anchors, int itemWidth, int itemHeight) {
        this.context = context;
        this.anchors = anchors;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return anchors == null ? 0 : anchors.size();
    }

    @Override
    public Object getItem(int position) {
        return anchors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_item_recommend_anchor, null);
            holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecommendAnchorBean bean = anchors.get(position);
        List<UserBaseBean> beans = bean.getList();

        // The cast throws ClassCastException unless the container's params are
        // RelativeLayout.LayoutParams, as they are for a child of a RelativeLayout.
        // setLayoutParams then requests a new layout with the changed size.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) holder.topLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        holder.topLayout.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) holder.middleLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        holder.middleLayout.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        holder.bottomLayout.setLayoutParams(layoutParams);

        // Rows cycle through the top, middle and bottom layouts
        int type = position % 3;

        // Example: positions 0, 3 and 6 use the top container with two images; 1, 4 and 7 use the
        // middle one with three; 2, 5 and 8 use the bottom one with two.
        if (type == 0) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.middleLayout.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);

            // Images are cleared first, so a recycled row whose bean has fewer users than slots
            // shows empty slots instead of the previous row's avatars.
            holder.img01.setImageDrawable(null);
            holder.img02.setImageDrawable(null);
            // Users beyond the second are ignored because the loop breaks at index 2; an empty
            // list leaves both images cleared.
            for (int i = 0; i < beans.size(); i++) {

                if (i == 0) {
                    HeadImageLoader.loadHeadImage(context, beans.get(i).getUserIcon(), holder.img01);
                } else if (1 == i) {
                    HeadImageLoader.loadHeadImage(context, beans.get(i).getUserIcon(), holder.img02);
                } else {
                    break;
                }
            }

            // Both slots are animated even when one was left empty.
            playEntryAnimation(holder.img01);
            playEntryAnimation(holder.img02);

            // Set after the images are requested; nothing in this adapter reads the flag back.
            bean.setLoaded(true);

        } else if (1 == type) {
            holder.topLayout.setVisibility(View.GONE);
            holder.middleLayout.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);

            holder.img03.setImageDrawable(null);
            holder.img04.setImageDrawable(null);
            holder.img05.setImageDrawable(null);
            // Same pattern with three slots: indices 0 to 2 fill img03 to img05, and index 3 stops
            // the loop.
            for (int i = 0; i < beans.size(); i++) {

                if (i == 0) {
                    HeadImageLoader.loadHeadImage(context, beans.get(i).getUserIcon(), holder.img03);
                } else if (1 == i) {
                    HeadImageLoader.loadHeadImage(context, beans.get(i).getUserIcon(), holder.img04);
                } else if (2 == i) {
                    HeadImageLoader.loadHeadImage(context, beans.get(i).getUserIcon(), holder.img05);
                } else {
                    break;
                }
            }

            playEntryAnimation(holder.img03);
            playEntryAnimation(holder.img04);
            playEntryAnimation(holder.img05);

            bean.setLoaded(true);
        } else {
            holder.topLayout.setVisibility(View.GONE);
            holder.middleLayout.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);

            holder.img06.setImageDrawable(null);
            holder.img07.setImageDrawable(null);
            // Bottom rows again take at most two users, into img06 and img07.
            for (int i = 0; i < beans.size(); i++) {

                if (i == 0) {
                    HeadImageLoader.loadHeadImage(context, beans.get(i).getUserIcon(), holder.img06);
                } else if (1 == i) {
                    HeadImageLoader.loadHeadImage(context, beans.get(i).getUserIcon(), holder.img07);
                } else {
                    break;
                }
            }

            playEntryAnimation(holder.img06);
            playEntryAnimation(holder.img07);

            bean.setLoaded(true);
        }

        return convertView;
    }

    /**
     * Scales the view from half to full size around its centre over 600 ms. setAnimation attaches
     * the animation rather than starting it, so it plays when the view is next drawn, and each
     * bind attaches a fresh one.
     */
    private void playEntryAnimation(View view) {
        ScaleAnimation animation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600);
        view.setAnimation(animation);
    }

    /**
     * Field names must match those assigned in RecommendAnchorAdapter$ViewHolder_ViewBinding,
     * which fills them when ButterKnife.bind runs in getView.
     */
    public class ViewHolder {

        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;

        @BindView(R.id.top_layout)
        public RelativeLayout topLayout;

        @BindView(R.id.middle_layout)
        public RelativeLayout middleLayout;

        @BindView(R.id.bottom_layout)
        public RelativeLayout bottomLayout;

        @BindView(R.id.head_img_01)
        public ImageView img01;

        @BindView(R.id.head_img_02)
        public ImageView img02;


        @BindView(R.id.head_img_03)
        public ImageView img03;

        @BindView(R.id.head_img_04)
        public ImageView img04;

        @BindView(R.id.head_img_05)
        public ImageView img05;

        @BindView(R.id.head_img_06)
        public ImageView img06;

        @BindView(R.id.head_img_07)
        public ImageView img07;

    }
}
