/*
 * Two-tab guide screen that shows web pages in a ViewPager, with a RadioGroup acting as the tab
 * bar. initView reads both URLs from PreferenceHelper and installs WebPagerAdapter. It keeps the
 * radio buttons and the pages in sync both ways: checking a button moves the pager, and selecting
 * a page checks the matching button. Each page is a new WebView that reports its load progress to
 * the shared progressBar.
 */
package com.talrotro.cn.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.adapter.ViewPagerAdapter;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.WebProgressChromeClient;

public class GuideForNewUserActivity extends BaseActivity {

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.usage_rb)
    RadioButton rbUsage;
    @BindView(R.id.plateform_rb)
    RadioButton rbPlatform;
    @BindView(R.id.web_progress)
    ProgressBar progressBar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private WebPagerAdapter pagerAdapter;

    private String strategyUrl;//攻略说明
    private String platformUrl;//平台管理办法

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_guide_for_new_user;
    }

    @Override
    public void initView() {
        super.initView();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any id other than usage_rb, including plateform_rb, maps to page 1.
                if (R.id.usage_rb == i) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
            }
        });

        // The keys are used exactly as stored, including "strategyUrL". A missing key yields an
        // empty string, which is passed to loadUrl unchanged.
        strategyUrl = PreferenceHelper.getInstance().getString("strategyUrL", "");
        platformUrl = PreferenceHelper.getInstance().getString("platformManageUrl", "");

        pagerAdapter = new WebPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Mirror of the radio listener: page 0 checks rbUsage, and every other page checks
                // rbPlatform.
                if (i == 0) {
                    rbUsage.setChecked(true);
                } else {
                    rbPlatform.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Fixed two-page adapter: position 0 loads strategyUrl and position 1 loads platformUrl.
     */
    private class WebPagerAdapter extends ViewPagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every instantiateItem call builds a new WebView, so a page that is destroyed and
            // recreated loads its URL again.
            WebView webView = new WebView(GuideForNewUserActivity.this);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.setWebChromeClient(new WebProgressChromeClient(GuideForNewUserActivity.this, progressBar));

            webView.getSettings().setBlockNetworkImage(false);
            webView.getSettings().setDomStorageEnabled(true);
            // Sets the app cache limit to 8 * 1024 * 1024 = 8388608 bytes, stored under the app's
            // cache directory.
            webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
            String cacheDirPath = getCacheDir().getAbsolutePath();
            webView.getSettings().setAppCachePath(cacheDirPath);
            // This later call replaces the LOAD_DEFAULT set above, so pages load from the network
            // without using the cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setLoadsImagesAutomatically(true);

            if (position == 0) {
                webView.loadUrl(strategyUrl);
            } else {
                webView.loadUrl(platformUrl);
            }
            // The view must be added to the container and also returned, because isViewFromObject
            // matches pages by identity.
            container.addView(webView);
            return webView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager to treat every page as changed, so
            // notifyDataSetChanged would rebuild both WebViews.
            return POSITION_NONE;
        }
    }
}
