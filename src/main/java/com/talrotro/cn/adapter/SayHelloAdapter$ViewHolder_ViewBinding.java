/*
 * ButterKnife binding that fills the three view fields of a SayHelloAdapter.ViewHolder from an
 * inflated item view and clears them on unbind.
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

public class SayHelloAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SayHelloAdapter.ViewHolder target;

    @UiThread
    public SayHelloAdapter$ViewHolder_ViewBinding(SayHelloAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given type,
        // and it names the field in the message.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imageView'", ImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'tvAge'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SayHelloAdapter.ViewHolder target = this.target;
        // A second unbind throws here, since the first one sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.tvNickName = null;
        target.tvAge = null;
    }
}
