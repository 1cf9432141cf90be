/*
 * Connects a NearbyListAdapter.ViewHolder to the views of one inflated row. The constructor looks
 * up each view by id under the row and stores it in the matching holder field. unbind later sets
 * every one of those fields back to null. The binding keeps the holder reference in between, so
 * the constructor must run before unbind, and unbind can succeed only once.
 */
package com.talrotro.cn.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.talrotro.cn.view.CircleImageView;

public class NearbyListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NearbyListAdapter.ViewHolder target;

  @UiThread
  public NearbyListAdapter$ViewHolder_ViewBinding(NearbyListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row lacks the id or holds a view of another type, and the quoted
    // field name goes into that error message.
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bgLayout'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imageView'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.signature_tv, "field 'tvSignature'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'tvAge'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'tvDistance'", TextView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.check_img, "field 'imgCheck'", ImageView.class);
    target.tvAlreadyGreet = Utils.findRequiredViewAsType(source, R.id.greeted_tv, "field 'tvAlreadyGreet'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider_view, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyListAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind call fail here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgLayout = null;
    target.imageView = null;
    target.tvNickName = null;
    target.tvSignature = null;
    target.tvAge = null;
    target.tvDistance = null;
    target.imgCheck = null;
    target.tvAlreadyGreet = null;
    target.divider = null;
  }
}
