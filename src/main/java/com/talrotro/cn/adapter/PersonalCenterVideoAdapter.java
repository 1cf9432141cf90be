/*
 * Binds VideoBean items into square cover cells, three of which share the screen width minus 76
 * dp. Each bind loads the cover with Glide and shows either a lock icon (check status "0") or a
 * play icon. On position 2 of a list longer than three it shows a "check more" view whose clicks
 * are registered as child clicks.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.VideoBean;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.DeviceUtils;

public class PersonalCenterVideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    private int itemSize;

    public PersonalCenterVideoAdapter(Context context) {
        super(R.layout.rv_item_personal_center_video);
        int screenWidth = DeviceUtils.getScreenSize(context)[0];
        // For a 1080 px screen at density 3: 76 dp = 228 px, so (1080 - 228) / 3 = 284 px per
        // side.
        itemSize = (screenWidth - DensityUtils.getInstance().dp2px(context, 76.0F)) / 3;
    }


    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {

        ImageView videoImg = (ImageView) helper.getView(R.id.video_img);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) videoImg.getLayoutParams();
        imageParams.height = itemSize;
        imageParams.width = itemSize;
        Glide.with(mContext)
                .load(item.getVideoCover()).error(R.mipmap.pic_load_fail)
                .into(videoImg);
        // Lock and play icons are exclusive. A "0" check status shows the lock; null or any other
        // value shows play.
        if ("0".equals(item.getCheckStatus())) {
            helper.getView(R.id.lock_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.play_img).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.lock_img).setVisibility(View.GONE);
            helper.getView(R.id.play_img).setVisibility(View.VISIBLE);
        }

        // This block runs after the lock/play block on purpose, so play is hidden on the "check
        // more" cell whatever its check status. It applies only to the third cell when there are
        // at least four items.
        if (getData().size() > 3 && helper.getLayoutPosition() == 2) {
            helper.getView(R.id.check_more_tv).setVisibility(View.VISIBLE);
            helper.getView(R.id.play_img).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.check_more_tv).setVisibility(View.GONE);
        }
        // The click goes to the adapter's child click listener; the view is gone on every cell
        // except the one above.
        helper.addOnClickListener(R.id.check_more_tv);
    }
}
