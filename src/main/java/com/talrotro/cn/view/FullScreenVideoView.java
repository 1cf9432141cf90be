/*
 * Makes a VideoView take the size its parent allows, instead of sizing itself to the video.
 */
package com.talrotro.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

    public FullScreenVideoView(Context context) {
        super(context);

    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, EXACTLY and AT_MOST specs yield the parent's size and UNSPECIFIED
        // yields 0, so the video's aspect ratio is not preserved.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(width, height);

    }
}
