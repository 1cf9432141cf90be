/*
 * Attaches the three views a ChargeGridAdapter.ViewHolder needs, bg_layout, diamond_num_tv and
 * price_tv, from the cell view to the holder's fields; unbind nulls all three and the stored
 * holder.
 */
package com.talrotro.cn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class ChargeGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChargeGridAdapter.ViewHolder target;

  @UiThread
  public ChargeGridAdapter$ViewHolder_ViewBinding(ChargeGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another view type.
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bgLayout'", LinearLayout.class);
    target.tvDiamondNum = Utils.findRequiredViewAsType(source, R.id.diamond_num_tv, "field 'tvDiamondNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeGridAdapter.ViewHolder target = this.target;
    // Unbind may run once; after that target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgLayout = null;
    target.tvDiamondNum = null;
    target.tvPrice = null;
  }
}
