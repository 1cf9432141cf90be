/*
 * ButterKnife binding that fills the date, time, nickname and avatar fields of a
 * VisitorRecordAdapter.ViewHolder from a row view; unbind nulls them. The adapter's ViewHolder
 * constructor triggers it through ButterKnife.bind.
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

public class VisitorRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VisitorRecordAdapter.ViewHolder target;

    @UiThread
    public VisitorRecordAdapter$ViewHolder_ViewBinding(VisitorRecordAdapter.ViewHolder target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a wrong view type throws, with the field name
        // in the message.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'tvDate'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickname'", TextView.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgAvatar'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VisitorRecordAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind throws.
        this.target = null;

        target.tvDate = null;
        target.tvTime = null;
        target.tvNickname = null;
        target.imgAvatar = null;
    }
}
