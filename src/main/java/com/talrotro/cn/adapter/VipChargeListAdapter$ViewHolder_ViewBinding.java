/*
 * ButterKnife binding for VipChargeListAdapter.ViewHolder. The constructor looks up all seven
 * views of a package row and stores them in the holder's fields, and unbind nulls them again. Each
 * instance binds one holder and can be unbound only once.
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

public class VipChargeListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VipChargeListAdapter.ViewHolder target;

    @UiThread
    public VipChargeListAdapter$ViewHolder_ViewBinding(VipChargeListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or its view has a different type, with the field
        // name in the message, so a layout change surfaces at bind time.
        target.vipFlagImg = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'vipFlagImg'", ImageView.class);
        target.vipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'vipImg'", ImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'tvPrice'", TextView.class);
        target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.origin_price_tv, "field 'tvOriginPrice'", TextView.class);
        target.tvSendNum = Utils.findRequiredViewAsType(source, R.id.send_num_tv, "field 'tvSendNum'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'tvDesc'", TextView.class);
        target.tvOpen = Utils.findRequiredViewAsType(source, R.id.open_tv, "field 'tvOpen'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipChargeListAdapter.ViewHolder target = this.target;
        // target is cleared before the fields, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vipFlagImg = null;
        target.vipImg = null;
        target.tvPrice = null;
        target.tvOriginPrice = null;
        target.tvSendNum = null;
        target.tvDesc = null;
        target.tvOpen = null;
    }
}
