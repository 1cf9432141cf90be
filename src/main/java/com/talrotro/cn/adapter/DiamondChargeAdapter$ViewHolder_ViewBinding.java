/*
 * Looks up the five views of a diamond charge row, the charge, bonus and price texts and the flag
 * and check images, and stores them in a DiamondChargeAdapter.ViewHolder. unbind clears those
 * fields and the held target, and a second call throws IllegalStateException.
 */
package com.talrotro.cn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class DiamondChargeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiamondChargeAdapter.ViewHolder target;

  @UiThread
  public DiamondChargeAdapter$ViewHolder_ViewBinding(DiamondChargeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the source view or has another type, and the
    // message names the field.
    target.tvChargeNum = Utils.findRequiredViewAsType(source, R.id.charge_num_tv, "field 'tvChargeNum'", TextView.class);
    target.tvSendNum = Utils.findRequiredViewAsType(source, R.id.send_num_tv, "field 'tvSendNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'tvPrice'", TextView.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.flag_img, "field 'imgFlag'", ImageView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.check_img, "field 'imgCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondChargeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChargeNum = null;
    target.tvSendNum = null;
    target.tvPrice = null;
    target.imgFlag = null;
    target.imgCheck = null;
  }
}
