package com.talrotro.cn.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrotro.cn.R;

/**
 * Loads an avatar URL into an ImageView cropped to a circle, showing default_head while it loads
 * and again if the load fails.
 */
public class HeadImageLoader {
    public static void loadHeadImage(Context context, String url, ImageView imageView){
        Glide.with(context).load(url)
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head)
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                .into(imageView);
    }
}
