/*
 * Shows one page of a shared gift list as a grid of up to eight square cells, so adapters built
 * over the same list with different page numbers split it into pages. getGift and getItemId turn a
 * position inside the page into a list index by adding page times pageSize. Each cell loads the
 * gift preview with Glide, as a GIF when the URL ends in .gif. When the stored user type is "1",
 * the checked gift is marked with a background and a pulsing scale animation.
 */
package com.talrotro.cn.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrotro.cn.R;
import com.talrotro.cn.bean.GiftBean;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.SpUtils;

import java.util.List;

public class GiftsItemAdapter extends BaseAdapter{
    private Context context;
	private LayoutInflater inflater;
	private List<GiftBean> gifts;
	private int page;
	/**
	 * Cells per page; getCount, getGift and getItemId all depend on it.
	 */
	private int pageSize = 8;
	private ScaleAnimation animation;
	private String userType;
	private int itemWidth;
	private int nameColor;
	private int coinColor;

	public GiftsItemAdapter(Context c, List<GiftBean> gifts, int page) {
		this.inflater = LayoutInflater.from(c);
		this.gifts = gifts;
		this.page = page;
		this.context = c;
		
		// A single animation instance, shared by every cell, shrinks to 80% width and 60% height,
		// then reverses and repeats without end. It pivots halfway across the view and halfway
		// down its parent.
		animation = new ScaleAnimation(1,0.8f,1,0.6f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_PARENT,0.5f);
		animation.setDuration(500);
		animation.setRepeatMode(Animation.REVERSE); 
		animation.setRepeatCount(Animation.INFINITE); 
		animation.setFillAfter(false);
		
		// Four cells fill the screen width minus three 6 dp gaps and 20 dp of padding; on a 1080
		// px screen at density 3 that is (1080 - 54 - 60) / 4 = 241 px.
		itemWidth = (DeviceUtils.getScreenSize(c)[0] - DensityUtils.getInstance().dip2px(c,6) * 3 - DensityUtils.getInstance().dip2px(c,20)) / 4;

		// The user type is read once at construction and defaults to "1" when unset; a later
		// change is not seen by this adapter.
		userType = SpUtils.getInstance().getString("userType","1");
	}

	@Override
	public int getCount() {
		// With 19 gifts and page 2, the test 19 > 24 fails, so the count is 19 - 16 = 3; every
		// earlier page returns 8.
		return gifts.size() > (page + 1) * pageSize ? pageSize : gifts.size()
				- page * pageSize;
	}

	@Override
	public Object getItem(int position) {
		return getGift(position);
	}

    public GiftBean getGift(int position) {
		return gifts.get(position + page * pageSize);
	}
	
	@Override
	public long getItemId(int position) {
		return position + page * pageSize;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gift_grid_item, parent, false);
			holder = new GiftsItemAdapter.ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GiftsItemAdapter.ViewHolder) convertView.getTag();
		}

		GiftBean bean = getGift(position);
		ViewGroup.LayoutParams lp = holder.bgLayout.getLayoutParams();
		lp.height = lp.width = itemWidth;  //根据screen width 计算item的宽和高
		holder.bgLayout.setLayoutParams(lp);

		// Trimming and lower-casing make a URL such as " X.GIF " still count as a GIF.
		String imgUrl = bean.getPreviewUrl().trim();
		if (imgUrl.toLowerCase().endsWith(".gif")) {
            Glide.with(context).load(imgUrl)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.imgGift);
		} else {
            Glide.with(context).load(imgUrl)
                    .into(holder.imgGift);
		}

		// For other user types, neither the background nor the animation is touched.
		if ("1".equals(userType)) {
			if (bean.isChecked()) {
				holder.imgGift.startAnimation(animation);
				holder.bgLayout.setBackgroundResource(R.drawable.gift_select_bg_user);
			} else {
				// The animation is cleared because a recycled cell may still be running the shared
				// animation from an earlier checked gift.
				holder.imgGift.clearAnimation();
				holder.bgLayout.setBackgroundResource(R.color.transparent);
			}
		}

        holder.tvGiftCoin.setText(context.getString(R.string.diamond_sum,bean.getCoin()));
        holder.tvGiftName.setText(bean.getName());
        // Zero means no override, so the layout's color stays; nonzero values are color resource
        // ids resolved through ContextCompat.
        if(nameColor != 0) {
            holder.tvGiftName.setTextColor(ContextCompat.getColor(context,nameColor));
        }
		if(coinColor != 0) {
            holder.tvGiftCoin.setTextColor(ContextCompat.getColor(context,coinColor));
        }

		return convertView;
	}

	/**
	 * Takes color resource ids, not color values; they apply from the next getView call on.
	 */
	public void setTextColors(int nameColor,int coinColor) {
		this.nameColor = nameColor;
		this.coinColor = coinColor;
	}


	class ViewHolder {

		@BindView(R.id.bg_layout)
		LinearLayout bgLayout;
		@BindView(R.id.gift_img)
		ImageView imgGift;
		@BindView(R.id.gift_name_tv)
		TextView tvGiftName;
		@BindView(R.id.gift_price_tv)
		TextView tvGiftCoin;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
