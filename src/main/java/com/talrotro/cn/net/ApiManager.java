/*
 * Sends form POSTs through ApiClient's service and routes the replies. post makes a relative URL
 * absolute against the apiDomain preference, enqueues the call, and hands the body text to
 * handleResponse. handleResponse logs the text, parses its code through BaseBean, and lets
 * handleErrorCode redirect to a login or setup screen before the callback sees success. A
 * transport failure goes to callback.onError, while a null body or a parse error ends without
 * calling the callback.
 */
package com.talrotro.cn.net;

import android.content.Intent;

import com.google.gson.Gson;
import com.talrotro.cn.activity.EditPersonalInfoActivity;
import com.talrotro.cn.activity.LoginActivity;
import com.talrotro.cn.activity.SelectTypeActivity;
import com.talrotro.cn.activity.SexSelectActivity;
import com.talrotro.cn.application.MyApplication;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.utils.FileLogger;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求管理器
 */

public class ApiManager {

    private Gson gson = new Gson();
    private static ApiManager instance;

    /**
     * Holder-class idiom: the JVM builds the instance once, on the first call, when
     * SingletonHolder is initialized.
     */
    public static ApiManager getInstance() {
        return SingletonHolder.instance;
    }

    public void post(final ResponseCallback callback, HashMap<String, Object> params, String url) {
        String baseUrl = PreferenceHelper.getInstance().getString("apiDomain", "http://app.service.example");
        if (!url.startsWith("http") && !url.startsWith("https")) {
            if (baseUrl.endsWith("/")) {
                url = baseUrl + url;
            } else {
                url = baseUrl + "/" + url;
            }
        }

        // The URL is absolute by now, so Retrofit uses this @Url value in place of its own base
        // URL.
        Call<ResponseBody> responseBodyCall = ApiClient.getApiService().postForm(url, params);
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Retrofit gives a null body() for a non-2xx status, so such replies return
                    // here without notifying the callback.
                    if (response == null || response.body() == null) {
                        return;
                    }
                    try {
                        // new String(byte[]) decodes with the platform default charset, which is
                        // UTF-8 on Android.
                        String response1 = new String(response.body().bytes());
                        handleResponse(response1, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if(callback!=null) {
                        callback.onError(t);
                    }
                }
            });
    }


    public void handleResponse(String responseStr, ResponseCallback callback) {
        if (callback != null) {
            try {
                FileLogger.logError("NETLOG", "responseStr： " + responseStr);

                Gson gson = new Gson();
                // A body that Gson cannot parse throws here. An empty body yields a null baseBean,
                // and a null code makes the switch in handleErrorCode throw NullPointerException.
                // The catch below absorbs all three, and onSuccess is skipped.
                BaseBean baseBean = gson.fromJson(responseStr, BaseBean.class);

                // isInitConfig is used up by one response: that response skips handleErrorCode and
                // the flag is cleared.
                if (PreferenceHelper.getInstance().getBoolean("isInitConfig", false)) {
                    PreferenceHelper.getInstance().putBoolean("isInitConfig", false);
                } else {
                    // true means the code started a screen change, so onSuccess is not called.
                    if (handleErrorCode(baseBean.getCode())) {
                        return;
                    }
                }

                callback.onSuccess(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each handled code starts an activity from the application context, which needs
     * FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK drops the existing back stack. Any other code returns
     * false and leaves handling to the callback.
     */
    public boolean handleErrorCode(String code) {
        Intent intent = new Intent();
      switch (code) {
          case "1004":
              // userId is read before SpUtils is cleared on the next line, so this call must stay
              // first.
              MobclickAgent.onProfileSignIn(SpUtils.getInstance().getString("userId", ""));
              SpUtils.getInstance().clear(MyApplication.getContext());
              intent.setClass(MyApplication.getContext(), LoginActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              MyApplication.getContext().startActivity(intent);
              return true;

          case "2001":
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              intent.setClass(MyApplication.getContext(), SexSelectActivity.class);
              MyApplication.getContext().startActivity(intent);
              return true;
          case "2002":
              // Code 2002 also stores userType 2 and opens the editor with isUpdate set to true.
              SpUtils.getInstance().putString("userType", "2");
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              intent.setClass(MyApplication.getContext(), EditPersonalInfoActivity.class);
              intent.putExtra("isUpdate",true);
              MyApplication.getContext().startActivity(intent);
              return true;
          case "2003":
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              intent.setClass(MyApplication.getContext(), SelectTypeActivity.class);
              MyApplication.getContext().startActivity(intent);
              return true;

      }
      return false;
    }


    static class SingletonHolder {
        private static final ApiManager instance = new ApiManager();
    }
}
