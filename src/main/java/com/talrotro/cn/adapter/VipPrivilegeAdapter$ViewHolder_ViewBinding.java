/*
 * ButterKnife binding that looks up the image and text views of a privilege cell into a
 * VipPrivilegeAdapter.ViewHolder and nulls them on unbind.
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

public class VipPrivilegeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VipPrivilegeAdapter.ViewHolder target;

    @UiThread
    public VipPrivilegeAdapter$ViewHolder_ViewBinding(VipPrivilegeAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if either id is missing or belongs to another view type.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.vip_authority_img, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.vip_authority_tv, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipPrivilegeAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw.
        this.target = null;

        target.imageView = null;
        target.textView = null;
    }
}
