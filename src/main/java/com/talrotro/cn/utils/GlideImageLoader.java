/*
 * Adapts Glide to the banner library's ImageLoader, so banner pages load their images from String
 * sources.
 */
package com.talrotro.cn.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        loadImage(context, o, (ImageView) imageView);
    }

    public void loadImage(Context context, Object o, ImageView imageView) {
        try {
            // A source that is not a String is ignored and the ImageView stays unchanged; Glide
            // exceptions are printed and then dropped.
            if(o instanceof String) {
                Glide.with(context).load((String) o).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
