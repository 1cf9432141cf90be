/*
 * Binds BeautySetActivity's GL surface view from the layout, requiring the view to exist with that
 * type, and clears the field on unbind. unbind works only once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.talrotro.cn.activity;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotro.cn.R;

public class BeautySetActivity_ViewBinding implements Unbinder {
    private BeautySetActivity target;

    @UiThread
    public BeautySetActivity_ViewBinding(BeautySetActivity target, View source) {
        this.target = target;

        target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.gl_surface_view, "field 'mGLSurfaceView'", GLSurfaceView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BeautySetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGLSurfaceView = null;
    }
}
