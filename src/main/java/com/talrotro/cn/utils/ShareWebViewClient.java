package com.talrotro.cn.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrotro.cn.activity.AnchorWalletActivity;
import com.talrotro.cn.activity.MobileNumInputActivity;
import com.talrotro.cn.activity.RewardRecordActivity;
import com.talrotro.cn.activity.WebViewActivity;
import com.talrotro.cn.activity.WithdrawCashActivity;
import com.talrotro.cn.dialog.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ShareWebViewClient extends WebViewClient {
    /**
     * Cleared after the first onPageFinished, so initialUrl stays fixed at the first page that
     * finished loading.
     */
    private boolean firstPage = true;
    private String initialUrl;
    private String userType;
    private WebViewActivity activity;

    private ShareDialog shareDialog;
    /**
     * All four callbacks are empty, so share results, errors and cancels are not reported
     * anywhere.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };
    private String shareTitle;
    private String shareSubTitle;
    private String shareLink;
    private String shareLogo;
    private PageLoadListener pageListener;

    public ShareWebViewClient(WebViewActivity activity) {
        this.activity = activity;
        // Read once here, with "1" as the default; a value saved later is not seen by this
        // instance.
        userType = SpUtils.getInstance().getString("userType", "1");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (firstPage) {
            initialUrl = url;
            firstPage = false;
        }
        //通知当前页面是否为首个加载的页面
        if (pageListener != null) {
            // Reports true only when the finished page's URL exactly equals that first URL, query
            // string included.
            pageListener.onPageChecked(initialUrl.equals(url));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        try {
            // The base implementation returns false here, so the app scheme checks below run. Any
            // exception in them lands in the catch, and the URL then goes to the default handling.
            boolean returnValue = super.shouldOverrideUrlLoading(webView, url);
            if (!returnValue) {
                if (url.startsWith("wanta://coinDetial")) {
                    Intent intent = new Intent(activity, RewardRecordActivity.class);
                    activity.startActivity(intent);
                    // Each branch that opens a screen also finishes this activity, except
                    // withdrawal. That branch keeps the page open to receive a result with request
                    // code 100.
                    activity.finish();
                    return true;
                } else if (url.startsWith("wanta://phone")) {
                    String id = url.substring(url.lastIndexOf("/") + 1);
                    Intent intent = new Intent(activity, MobileNumInputActivity.class);
                    intent.putExtra("id", id);
                    activity.startActivity(intent);
                    activity.finish();
                    return true;
                } else if (url.startsWith("wanta://checkoutDetail")) {
                    Intent intent = new Intent();
                    // userType "2" opens the anchor wallet; any other value opens withdrawal with
                    // both share flags set.
                    if ("2".equals(userType)) {
                        intent.setClass(activity, AnchorWalletActivity.class);
                    } else {
                        intent.setClass(activity, WithdrawCashActivity.class);
                        intent.putExtra("openShareWebView", true);
                        intent.putExtra("isShare", true);
                    }
                    activity.startActivity(intent);
                    activity.finish();
                    return true;
                } else if (url.startsWith("wanta://recharge")) {
                    // Recharge only closes this activity and opens nothing.
                    activity.finish();
                    return true;
                } else if (url.startsWith("wanta://withdrawal")) {
                    Intent intent = new Intent();
                    intent.setClass(activity, WithdrawCashActivity.class);
                    intent.putExtra("isShare", true);
                    activity.startActivityForResult(intent, 100);
                    return true;
                } else if (url.startsWith("wanta://share")) {
                    parseShareParams(url);
                    showShareDialog();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * 解析分享参数
     */
    private void parseShareParams(String url) throws UnsupportedEncodingException {
        // The whole URL is decoded first, and the fields must appear in the order title, logo,
        // subTitle, landingurl. For example, title=A&logo=L&subTitle=S&landingurl=U gives A, L, S
        // and U. Any other order or a missing field makes substring throw, and
        // shouldOverrideUrlLoading catches it.
        String decodeUrl = URLDecoder.decode(url, "utf-8");
        int firstOccurrence = decodeUrl.indexOf("title=");
        int secondOccurrence = decodeUrl.indexOf("&subTitle=");
        int thirdOccurrence = decodeUrl.indexOf("&landingurl=");
        int fourthOccurrence = decodeUrl.indexOf("&logo=");
        // The offsets 6, 10 and 12 are the lengths of the markers "title=" and "&logo=",
        // "&subTitle=", and "&landingurl=", so each value starts right after its marker.
        shareTitle = decodeUrl.substring(firstOccurrence + 6, fourthOccurrence);
        shareLogo = decodeUrl.substring(fourthOccurrence + 6, secondOccurrence);
        shareSubTitle = decodeUrl.substring(secondOccurrence + 10, thirdOccurrence);
        shareLink = decodeUrl.substring(thirdOccurrence + 12);
    }

    /**
     * 显示分享界面
     */
    private void showShareDialog() {
        // The dialog and its listener are built once and reused for later share links. Those reads
        // use the fields that parseShareParams updates each time.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity);
            shareDialog.setListener(new ShareDialog.ShareListener() {
                @Override
                public void onShareSelected(final SHARE_MEDIA media) {
                    new PermissionHelper(activity).requestStoragePermission(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            shareDialog.dismiss();
                            shareToPlatform(media);
                        }

                        // A denied permission leaves the dialog open and shares nothing.
                        @Override
                        public void onDenied() {
                        }
                    });
                }
            });
        }
        shareDialog.show();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load instead of letting it proceed.
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    public interface PageLoadListener {
        void onPageChecked(boolean isEndPage);
    }

    private void shareToPlatform(SHARE_MEDIA shareMedia) {
        UMWeb web = new UMWeb(shareLink);
        web.setTitle(shareTitle);
        // The same logo URL serves as both the image and its thumbnail.
        UMImage image = new UMImage(activity, shareLogo);
        image.setThumb(new UMImage(activity, shareLogo));
        web.setThumb(image);
        web.setDescription(shareSubTitle);
        //分享单个
        new ShareAction(activity).withMedia(web)
                .setPlatform(shareMedia)
                .setCallback(shareListener)
                .share();

    }
}
