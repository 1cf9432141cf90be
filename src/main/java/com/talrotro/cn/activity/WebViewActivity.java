/*
 * Shows a web page in a WebView under a title bar whose color depends on the stored user type.
 * getBundleData reads the title and URL from the intent and userType from SpUtils. initView then
 * colors the bar and sets the title, the view clients and the WebView settings. initData loads the
 * URL. The chrome client receives the progress bar and the title view. Results from other
 * activities are passed to UMShareAPI, and request code 100 reloads the page.
 */
package com.talrotro.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseActivity;
import com.talrotro.cn.utils.ShareWebViewClient;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.WebProgressChromeClient;
import com.umeng.socialize.UMShareAPI;

/**
 * WebView
 */

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.title_layout)
    RelativeLayout rlTitle;

    @BindView(R.id.title_tv)
    TextView tvTitle;

    @BindView(R.id.back_img)
    ImageView imgBack;

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.web_progress)
    ProgressBar progressBar;

    private boolean disableAppCache;
    /**
     * Starts as true, so back closes the screen; when false, back first steps through the page
     * history.
     */
    private boolean finishOnBack = true;

    private String pageTitle;
    private String url;
    private String userType;

    private ShareWebViewClient webViewClient;
    private WebProgressChromeClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        pageTitle = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("paramsUrl");
        // Defaults to "1" when nothing is stored, and only "2" selects the other bar color.
        userType = SpUtils.getInstance().getString("userType", "1");
    }

    @Override
    public void initView() {
        super.initView();
        if("2".equals(userType)) {
            rlTitle.setBackgroundResource(R.color.color_FC2D51);
        } else {
            rlTitle.setBackgroundResource(R.color.color_feac00);
        }
        // The intent's title is shown only when present. tvTitle is also handed to the chrome
        // client below.
        if (!TextUtils.isEmpty(pageTitle)) {
            tvTitle.setText(pageTitle);
        }
        // This override only delegates, so URL handling stays with ShareWebViewClient.
        webViewClient = new ShareWebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        webView.setWebViewClient(webViewClient);
        chromeClient = new WebProgressChromeClient(this, progressBar, tvTitle);
        webView.setWebChromeClient(chromeClient);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // 设置是否启用缓存
        if (disableAppCache) {
            webView.getSettings().setAppCacheEnabled(false);
        } else {
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
            String appCachePath = getCacheDir().getAbsolutePath();
            webView.getSettings().setAppCachePath(appCachePath);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.getSettings().setAllowFileAccess(false);

        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
    }

    @Override
    public void initData() {
        super.initData();
        webView.loadUrl(url);
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (finishOnBack) {
            finish();
        } else {
            // With history navigation enabled, back steps through page history and closes the
            // screen only when no earlier page remains.
            if(webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base teardown, and the field is nulled so the
        // destroyed view is not reused.
        webView.destroy();
        webView = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI first; code 100 then reloads the original url.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100) {
            webView.loadUrl(url);
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_webview;
    }
}
