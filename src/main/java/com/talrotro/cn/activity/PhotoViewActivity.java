/*
 * Shows a list of photos full screen in a swipeable pager, where each page is a zoomable PhotoView
 * loaded with Glide. The list and the start index come from the intent. Each page change updates
 * the "current/total" title. When the photos are not the user's own and the selected photo has
 * checkStatus "0", a VIP prompt opens that leads to the recharge screen. The viewer closes itself
 * when an OpenVipSuccessEvent is delivered.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.bean.PhotoBean;
import com.talrotro.cn.bean.event.OpenVipSuccessEvent;
import com.talrotro.cn.dialog.MessageDialog;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.view.PhotoViewPager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.senab.photoview.PhotoView;

/**
 * 点击查看大图并可以滑动切换的页面
 * 可以缩放大图
 */
public class PhotoViewActivity extends BaseActivity {

    @BindView(R.id.photo_view_pager)
    PhotoViewPager mViewPager;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.title_tv)
    TextView tvTitle;

    /**
     * Zero-based index of the visible page; starts at the intent's "position" extra, default 0.
     */
    private int position;
    private List<PhotoBean> photoList;
    private PhotoPagerAdapter pagerAdapter;

    private MessageDialog vipDialog;

    private String userType;

    /**
     * True when the photos belong to the current user, which turns off the VIP prompt.
     */
    private boolean isMine;

    @Override
    protected void getBundleData() {
        userType = SpUtils.getInstance().getString("userType","1");

        // The "urls" extra must hold a serialized List of PhotoBean; initView calls
        // photoList.size() without a null check.
        photoList = (List<PhotoBean>) getIntent().getSerializableExtra("urls");
        position = getIntent().getIntExtra("position",0);

        isMine = getIntent().getBooleanExtra("isMine",false);
    }

    @Override
    public void initView() {
        if ("2".equals(userType)){
            titleBar.setBackgroundResource(R.color.color_FC2D51);
        }else {
            titleBar.setBackgroundResource(R.color.color_feac00);
        }

        // The title is one-based: start index 2 in a list of 5 shows "3/5".
        tvTitle.setText((position+1) + "/"+photoList.size());
        pagerAdapter = new PhotoPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The callback parameter hides the field, so the field is reached through
                // PhotoViewActivity.this.
                PhotoViewActivity.this.position = position;
                tvTitle.setText((PhotoViewActivity.this.position+1)+"/"+photoList.size());

                PhotoBean photoBean = photoList.get(position);

                // The prompt shows each time such a page is selected; the same dialog instance is
                // reused.
                if (!isMine && "0".equals(photoBean.getCheckStatus())){
                    showVipDialog();
                }
            }
        });
        // This is called after the listener is attached, so a non-zero start index passes through
        // onPageSelected for the title and the VIP check. Index 0 is already current, so it
        // produces no callback.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_photo_view;
    }

    @OnClick(R.id.back_img)
    public void back(){
        close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        close();
    }

    private void close(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 while there is no list, so the pager shows no pages.
            return photoList != null?photoList.size():0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the PhotoView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping old
            // views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added for this page.
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is made for each page shown; Glide fills it from the photo's image
            // URL.
            String url = photoList.get(position).getImageUrl();
            PhotoView img = new PhotoView(PhotoViewActivity.this);
            Glide.with(PhotoViewActivity.this)
                    .load(url)
                    .into(img);
            container.addView(img);
            return img;
        }
    }

    public void showVipDialog() {
        if (vipDialog == null){
            // Built on first need and reused later; the right button opens recharge on the VIP tab
            // and then dismisses the dialog.
            vipDialog = new MessageDialog(this,getString(R.string.open_vip_toast),false);
            vipDialog.setRightText(getString(R.string.vip_privilege_text));
            vipDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhotoViewActivity.this, RechargeActivity.class);
                    // The "tab" extra value "tabVip" is passed to RechargeActivity.
                    intent.putExtra("tab","tabVip");
                    startActivity(intent);

                    vipDialog.dismiss();
                }
            });

        }
        vipDialog.show();
    }

    /**
     * The event is handled on the main thread, and the viewer closes once the VIP purchase is
     * reported as done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePaySuccessEvent(OpenVipSuccessEvent event){
        finish();
    }
}
