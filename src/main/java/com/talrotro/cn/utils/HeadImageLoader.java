package com.talrotro.cn.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.i_2;
import com.talrotro.cn.R;

/**
 * Every head image goes through the same chain, with R.mipmap.default_head passed as the drawable
 * resource twice.
 */
public class HeadImageLoader {
    public static void loadHeadImage(Context context, String url, ImageView imageView){
        i_2.b(context).a(url)
                .b(R.mipmap.default_head)
                .a(R.mipmap.default_head)
                .a(new com.bumptech.glide.load.g[]{new a.a.a.a.a_2(context)})
                .a(imageView);
    }
}
