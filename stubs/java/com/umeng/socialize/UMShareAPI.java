// Stand-in for Umeng socialize (com.umeng.socialize, not served): get/getPlatformInfo/
// onActivityResult as the app calls them. No platform app is at hand, so the signed-in account is
// the one the run names in system properties: umeng.account.openid (required), umeng.account.token
// (access token) and umeng.account.uid (defaults to the openid). With no openid named, the sign-in
// answers onCancel. The answer comes on the main thread after onStart, as it would on return from
// the platform's app.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final String openid = System.getProperty("umeng.account.openid", "");
        final String token = System.getProperty("umeng.account.token", "");
        final String uid = System.getProperty("umeng.account.uid", openid);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(openid)) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("openid", openid);
                data.put("uid", uid);
                data.put("accessToken", token);
                data.put("access_token", token);
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
