/*
 * Shows the single image passed as the "urls" extra in a zoomable view loaded by Glide, and holds
 * the shared-element enter transition until the load ends.
 */
package com.talrotro.cn.activity;

import butterknife.BindView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;

import uk.co.senab.photoview.PhotoView;

public class BigPictureActivity extends BaseActivity {


    private String imageUrl;

    @BindView(R.id.photo_view)
    PhotoView  photoView;

    @Override
    protected void getBundleData() {
        super.getBundleData();

        imageUrl = getIntent().getStringExtra("urls");
    }

    @Override
    public void initView() {
        super.initView();

        // The transition is resumed in both listener callbacks, so a failed load still lets the
        // screen appear. Returning false lets Glide display the result or the error image itself.
        supportPostponeEnterTransition();

        Glide.with(this).load(imageUrl).error(R.mipmap.pic_load_fail).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                supportStartPostponedEnterTransition();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                supportStartPostponedEnterTransition();
                return false;
            }
        }).into(photoView);
    }

    @Override
    public void onBackPressed() {
        // The reverse shared-element transition is requested after the default back handling.
        super.onBackPressed();
        supportFinishAfterTransition();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_big_picture;
    }
}
