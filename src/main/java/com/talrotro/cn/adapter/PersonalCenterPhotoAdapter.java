/*
 * Binds PhotoBean items into photo cells whose size comes from the screen width, computed once in
 * the constructor. The constructor also reads the stored "userType" once, and convert uses it to
 * decide whether position 0 is drawn enlarged. Each bind loads the image with Glide, with an error
 * placeholder. It shows a lock icon for check status "0" and a "check more" view on position 4
 * when the list has more than five items. Clicks on that view are registered as child clicks.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.PhotoBean;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.SpUtils;

public class PersonalCenterPhotoAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {

    private float imageRatio;
    private int horizontalMargin;
    private int itemSpacing;
    private int itemWidth;
    private String userType;

    public PersonalCenterPhotoAdapter(Context context) {
        super(R.layout.rv_item_personal_center_photo);
        horizontalMargin = DensityUtils.getInstance().dp2px(context, 16.0F);
        itemSpacing = DensityUtils.getInstance().dp2px(context, 10.0F);
        imageRatio = 1.6071428F;
        int screenWidth = DeviceUtils.getScreenSize(context)[0];
        // The row width holds four normal items plus one item scaled by imageRatio, with four
        // spacings and two edge margins. For a 1080 px screen at density 3 (spacing 30, margin
        // 48): (1080 - 120 - 96) / 5.6071428 ≈ 154.09, truncated to 154.
        itemWidth = (int) ((screenWidth - 4 * itemSpacing - 2 * horizontalMargin) / (4 + imageRatio));

        userType = SpUtils.getInstance().getString("userType", "1");
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean item) {
        RelativeLayout contentLayout = (RelativeLayout) helper.getView(R.id.content_layout);
        ImageView photoImg = (ImageView) helper.getView(R.id.photo_img);

        ViewGroup.LayoutParams frameLayoutParam = contentLayout.getLayoutParams();
        ViewGroup.LayoutParams imageParams = photoImg.getLayoutParams();

        // the first item is shown enlarged for user type "1"
        if ("1".equals(userType) && helper.getLayoutPosition() == 0) {
            frameLayoutParam.width = (int) (itemWidth * imageRatio);
            frameLayoutParam.height = (int) (itemWidth * imageRatio);
            imageParams.width = (int) (itemWidth * imageRatio);
            imageParams.height = (int) (itemWidth * imageRatio);
        } else {
            // Other cells have a frame 154 wide and 247 tall, while the image stays a 154 square
            // inside it.
            frameLayoutParam.width = itemWidth;
            frameLayoutParam.height = (int) (itemWidth * imageRatio);
            imageParams.width = itemWidth;
            imageParams.height = itemWidth;
        }

        Glide.with(mContext)
                .load(item.getImageUrl()).error(R.mipmap.pic_load_fail)
                .into(photoImg);
        // Both branches set visibility because view holders are recycled. Only "0" shows the lock;
        // null or any other value hides it.
        if ("0".equals(item.getCheckStatus())) {
            helper.getView(R.id.lock_img).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.lock_img).setVisibility(View.GONE);
        }
        // Index 4 is the fifth cell. The overlay appears only when there are at least six items,
        // so with exactly five it stays hidden.
        if (getData().size() > 5 && helper.getLayoutPosition() == 4) {
            helper.getView(R.id.check_more_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.check_more_tv).setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.check_more_tv);
    }
}
