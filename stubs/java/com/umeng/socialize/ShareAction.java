// Stand-in for Umeng socialize (com.umeng.socialize, not served): the share chain the app calls.
// No platform app is at hand; share() reports onStart and then, on the main thread, the result the
// system property umeng.share.result names: "cancel" -> onCancel, "error" -> onError, anything else
// (default) -> onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final UMShareListener callback = listener;
        final SHARE_MEDIA media = platform;
        if (callback == null) {
            return;
        }
        callback.onStart(media);
        final String result = System.getProperty("umeng.share.result", "result");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(result)) {
                    callback.onCancel(media);
                } else if ("error".equals(result)) {
                    callback.onError(media, new Throwable("share failed"));
                } else {
                    callback.onResult(media);
                }
            }
        });
    }
}
