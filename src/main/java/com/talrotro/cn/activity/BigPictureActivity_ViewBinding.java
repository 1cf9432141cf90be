/*
 * Binds BigPictureActivity's photo view from the layout, requiring the view to exist with that
 * type, and clears the field on unbind. A second unbind throws IllegalStateException because
 * target is already null.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

import uk.co.senab.photoview.PhotoView;

public class BigPictureActivity_ViewBinding implements Unbinder {
    private BigPictureActivity target;

    @UiThread
    public BigPictureActivity_ViewBinding(BigPictureActivity target, View source) {
        this.target = target;

        target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BigPictureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoView = null;
    }
}
