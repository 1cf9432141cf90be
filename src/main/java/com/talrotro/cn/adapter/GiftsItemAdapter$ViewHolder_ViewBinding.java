/*
 * Binds the four views of a gift grid cell, the background layout, the gift image, and the name
 * and price texts, into a GiftsItemAdapter.ViewHolder; unbind sets each of them and the held
 * target back to null.
 */
package com.talrotro.cn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class GiftsItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftsItemAdapter.ViewHolder target;

  @UiThread
  public GiftsItemAdapter$ViewHolder_ViewBinding(GiftsItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bgLayout'", LinearLayout.class);
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'imgGift'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.gift_name_tv, "field 'tvGiftName'", TextView.class);
    // The view with id gift_price_tv fills the field tvGiftCoin.
    target.tvGiftCoin = Utils.findRequiredViewAsType(source, R.id.gift_price_tv, "field 'tvGiftCoin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftsItemAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgLayout = null;
    target.imgGift = null;
    target.tvGiftName = null;
    target.tvGiftCoin = null;
  }
}
