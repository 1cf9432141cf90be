/*
 * Builds one shared Retrofit ApiService over a static OkHttpClient with 10-second connect and read
 * timeouts. The cookie jar keeps cookies in memory per URL and copies any PHPSESSID value into
 * PreferenceHelper. An interceptor then adds a Cookie header to every request, built from device
 * data, stored location and that session id. The base URL is read from the apiDomain preference
 * once, at class initialization, so a later change to that preference does not reach apiService.
 * getCommonParams builds a separate query-style string of similar data.
 */
package com.talrotro.cn.net;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talrotro.cn.application.MyApplication;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public class ApiClient {

    /**
     * Read once when the class loads; the default is used if apiDomain was never stored.
     */
    private final static String baseUrl = PreferenceHelper.getInstance().getString("apiDomain", "http://app.service.example");
    private static OkHttpClient httpClient = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        // Keyed by the full HttpUrl, so loadForRequest returns cookies only for the exact same
        // URL, query included, not for the whole host.
        private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            if (cookies != null) {
                int cookiesLen = cookies.size();
                for (int i = 0; i < cookiesLen; i++) {
                    // Only the PHPSESSID value is persisted, and if several arrive in one response
                    // the last one wins. buildCookie reads it back for later requests.
                    if ("PHPSESSID".equals(cookies.get(i).name())) {
                        String cookie=cookies.get(i).value();
                        PreferenceHelper.getInstance().putString("phpsessid", cookie);
                    }
                }
            }
            //未经处理的cookie接口，可以在这地方拦截或保存cookie
            cookieStore.put(url, cookies);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            // A URL with nothing stored gets a fresh empty list, not null.
            List<Cookie> cookies = cookieStore.get(url);
            if (cookies == null) {
                cookies = new ArrayList<>();
            }
            return cookies;
        }
    }).addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request().newBuilder();
            // Runs as an application interceptor, so this header is attached before the request
            // reaches the network layers.
            requestBuilder.addHeader("Cookie", buildCookie());
            return chain.proceed(requestBuilder.build());
        }

    }).addInterceptor(new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            // log output is discarded
        }
    }).setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC)).connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    @NonNull
    private static String buildCookie() {
        // The map is rebuilt on every request, so it reflects the current stored values. Longitude
        // and latitude default to 0 when unset, and channel and PHPSESSID are left out when empty.
        HashMap<String, Object> deviceMap = new HashMap<>();
        deviceMap.put("deviceType", "1");
        deviceMap.put("deviceId", DeviceUtils.getDeviceId(MyApplication.getContext()));
        deviceMap.put("sysversion", Build.VERSION.RELEASE);
        deviceMap.put("pkversion", DeviceUtils.getVersionCode(MyApplication.getContext()));
        deviceMap.put("imei", DeviceUtils.getImei(MyApplication.getContext()));
        deviceMap.put("model", Build.MODEL);
        String channel = SpUtils.getInstance().getString("app_channel", "");
        if (!TextUtils.isEmpty(channel)) {
            deviceMap.put("channel", channel);
        }
        deviceMap.put("packageName", MyApplication.getContext().getPackageName());
        deviceMap.put("longitude", PreferenceHelper.getInstance().getFloat("longitude", 0));
        deviceMap.put("latitude", PreferenceHelper.getInstance().getFloat("latitude", 0));
        String phpsessid = PreferenceHelper.getInstance().getString("phpsessid", "");
        if (!TextUtils.isEmpty(phpsessid)) {
            deviceMap.put("PHPSESSID", phpsessid);
        }

        String deviceInfo = ApiClient.toCookieString(deviceMap);

        return deviceInfo;
    }


    /**
     * Static fields initialize in textual order, so httpClient and baseUrl are ready here.
     * Retrofit's baseUrl throws if the stored domain does not parse as an HTTP URL.
     */
    private static ApiService apiService = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .build()
            .create(ApiService.class);

    /**
     * 获取 ApiService
     */
    public static ApiService getApiService() {
        return apiService;
    }


    /**
     * Values are appended as they are, without URL encoding, and a missing userId or channel gives
     * an empty value. For example, with no userId stored the string has uid= followed directly by
     * &device_id=.
     */
    public static String getCommonParams() {

        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append("os=android");
        paramsBuilder.append("&uid=" + SpUtils.getInstance().getString("userId", ""));
        paramsBuilder.append("&device_id=" + DeviceUtils.getDeviceId(MyApplication.getContext()));
        paramsBuilder.append("&version=" + DeviceUtils.getVersionCode(MyApplication.getContext()));
        paramsBuilder.append("&channel=" + SpUtils.getInstance().getString("app_channel", ""));
        paramsBuilder.append("&device=" + Build.MODEL);
        paramsBuilder.append("&packageName=" + MyApplication.getContext().getPackageName());

        return paramsBuilder.toString();

    }


    /**
     * Each entry becomes key=value; with a trailing semicolon and no escaping. For example, {a=1,
     * b=x} gives a=1;b=x; but the order follows HashMap iteration, so it is not fixed. A null key
     * or value throws NullPointerException.
     */
    public static String toCookieString(HashMap params) {
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, Object>> entries = params.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            sb.append(key).append("=").append(value).append(";");
        }
        return sb.toString();
    }


}
