/*
 * Shows the user's videos in a three-column grid of square cover images, built the same way as the
 * photo grid. The cell size and anchor role (stored userType "2") are fixed at construction, and
 * showStatus picks review labels or lock icons. When the lock icon shows, the play icon is hidden,
 * and the play icon shows otherwise. Selected videos show a role-specific tick icon.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.VideoBean;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.view.CircleImageView;

/**
 * 我的视频适配器
 *
 */

public class MyVideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    /**
     * Cell side in pixels: screen width minus 52dp, divided by three.
     */
    private int itemSize;

    /**
     * Set per instance. true shows review labels and never a lock, false hides the labels.
     */
    private boolean showStatus;

    private boolean isAnchor;

    public MyVideoAdapter(Context context, boolean showStatus) {
        super(R.layout.gv_item_my_video);

        this.showStatus = showStatus;
        itemSize = (DeviceUtils.getScreenSize(context)[0] - DensityUtils.getInstance().dp2px(context, 52)) / 3;
        // The role is read once here and reused on every bind.
        isAnchor = "2".equals(SpUtils.getInstance().getString("userType", "1"));
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {
        CircleImageView imageView = helper.getView(R.id.image_view);

        RelativeLayout layout = helper.getView(R.id.content_layout);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // The cell is made square and the params are reassigned so the new size is applied.
        layoutParams.width = layoutParams.height = itemSize;
        layout.setLayoutParams(layoutParams);

        // 是否编辑模式
        ImageView selectImg = helper.getView(R.id.select_img);
        if (isAnchor) {
            selectImg.setImageResource(R.mipmap.anchor_select);
        } else {
            selectImg.setImageResource(R.mipmap.charge_select);
        }
        // The tick icon is visible only when the item is selected.
        selectImg.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);

        // 加载视频封面
        Glide.with(mContext)
                .load(item.getVideoCover())
                .error(R.mipmap.pic_load_fail)
                .into(imageView);

        // 是否解锁
        if (!showStatus && "0".equals(item.getCheckStatus())) {
            // A locked video (check status "0" outside status mode) shows the lock instead of the
            // play icon. In all other cases the play icon is shown.
            helper.getView(R.id.lock_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.play_img).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.lock_img).setVisibility(View.GONE);
            helper.getView(R.id.play_img).setVisibility(View.VISIBLE);
        }


        TextView statusTv = helper.getView(R.id.status_tv);
        // "2" gives the under-review label; any other value, including null, gives the approved
        // label.
        if (!showStatus) {
            statusTv.setVisibility(View.GONE);
        } else {
            statusTv.setVisibility(View.VISIBLE);
            if ("2".equals(item.getCheckStatus())) {
                statusTv.setText("审核中");
            } else {
                statusTv.setText("已通过");
            }
        }
    }

}
