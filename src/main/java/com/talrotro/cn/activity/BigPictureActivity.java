package com.talrotro.cn.activity;

import butterknife.BindView;

import com.bumptech.glide.g.b.j;
import com.bumptech.glide.g.d;
import com.bumptech.glide.i_2;
import com.bumptech.glide.load.resource.a.b_2;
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

        supportPostponeEnterTransition();

        // The postponed enter transition starts whether the load fails or succeeds. Returning
        // false leaves Glide to show the image or the error drawable itself.
        i_2.a(this).a(imageUrl).b(R.mipmap.pic_load_fail).a(new d<String, b_2>() {
            @Override
            public boolean a(Exception e, String s, j<b_2> target, boolean isFirstResource) {
                supportStartPostponedEnterTransition();
                return false;
            }

            @Override
            public boolean a(b_2 resource, String model, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                supportStartPostponedEnterTransition();
                return false;
            }
        }).a(photoView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the exit uses the shared-element transition.
        supportFinishAfterTransition();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_big_picture;
    }
}
