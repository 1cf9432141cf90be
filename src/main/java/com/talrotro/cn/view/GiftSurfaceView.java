/*
 * Provides a translucent SurfaceView placed above its window and forwards the surface's size
 * changes and its destruction to one optional SurfaceCallback. Nothing is drawn here; the callback
 * owner reacts to the surface lifecycle.
 */
package com.talrotro.cn.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GiftSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface SurfaceCallback {
        void onSurfaceSizeChanged(int width, int height);
        void onSurfaceDestroyed();
    }

    private SurfaceHolder holder;
    private SurfaceCallback surfaceCallback;

    public GiftSurfaceView(Context context) {
        this(context, null);
    }

    public GiftSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        initHolder();
    }

    private void initHolder() {
        holder = getHolder();
        // A translucent format lets undrawn pixels stay see-through, and setZOrderOnTop places the
        // surface above the window's own views.
        holder.setFormat(PixelFormat.TRANSLUCENT);  //半透明
        holder.addCallback(this);
        setZOrderOnTop(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Size changes that arrive before a callback is set are dropped, so set the callback
        // before the surface is created to receive the first size.
        if(surfaceCallback != null) {
            surfaceCallback.onSurfaceSizeChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(surfaceCallback != null) {
            surfaceCallback.onSurfaceDestroyed();
        }
    }
    
    public void setSurfaceCallBack(SurfaceCallback callback) {
        this.surfaceCallback = callback;
    }

}
