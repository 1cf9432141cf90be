package com.talrotro.cn.utils;

import android.text.TextUtils;

import com.alibaba.sdk.android.a.c_2;
import com.alibaba.sdk.android.a.d_2;
import com.alibaba.sdk.android.a.f_2;
import com.talrotro.cn.application.MyApplication;
import com.talrotro.cn.callback.RequestCallback;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 阿里云OSS封装类
 */
public class OssUploader {
    /**
     * Created by initOss. Stays null while no userId is stored.
     */
    private c_2 client;
    private String bucket;

    public void initOss() {
        String userId = SpUtils.getInstance().getString("userId", "");
        // Without a stored user nothing is configured, and client stays null.
        if (TextUtils.isEmpty(userId)) return;

        /*从本地获取OSS服务器鉴权Url*/
        String uploadUrl = PreferenceHelper.getInstance().getString("uploadUrl", "https://app.sample-app.example/upload/sign");

        /*初始化STS*/
        com.alibaba.sdk.android.a.b.a.d stsCredential = new com.alibaba.sdk.android.a.b.a.d() {
            @Override
            public com.alibaba.sdk.android.a.b.a.e a() {
                try {
                    URL stsUrl = new URL(uploadUrl);
                    HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();

                    InputStream input = conn.getInputStream();
                    String jsonText = com.alibaba.sdk.android.a.b.b.g.a(input, "utf-8");
                    JSONObject jsonObjs = new JSONObject(jsonText);

                    String ak = jsonObjs.getString("accessKeyId");
                    String sk = jsonObjs.getString("accessKeySecret");
                    String token = jsonObjs.getString("securityToken");
                    String expiration = jsonObjs.getString("expiration");
                    return new com.alibaba.sdk.android.a.b.a.e(ak, sk, token, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };

        /*设置Oss配置信息*/
        com.alibaba.sdk.android.a.a_2 conf = new com.alibaba.sdk.android.a.a_2();
        conf.c(15 * 1000);// 连接超时15秒
        conf.b(15 * 1000);// Socket 超时15秒
        conf.a(5);// 最大并发请求数5个
        conf.d(2);// 失败重试次数

        /*设置Oss服务器域名及存储空间*/
        String endPoint = PreferenceHelper.getInstance().getString("ossEndPoint", "https://oss-cn-beijing.aliyuncs.com");
        // Endpoint and bucket come from preferences, with fallbacks when unset.
        bucket = PreferenceHelper.getInstance().getString("ossBucket", "YOUR_OSS_BUCKET");

        client = new d_2(MyApplication.getContext(), endPoint, stsCredential, conf);
    }

    public void upload(String filePath, final RequestCallback callback) {
        // If initOss leaves client null because no user is stored, the userId check below returns
        // before client is used.
        if (client == null) initOss();

        String userId = SpUtils.getInstance().getString("userId", "");
        if (TextUtils.isEmpty(userId)) return;

        File file = new File(filePath);
        if (!file.exists()) return; //如果文件不存在，直接return

        // filePath must contain "." or substring(-1) throws. The suffix keeps the dot, e.g.
        // "/a/b.jpg" gives ".jpg".
        String suffix = filePath.substring(filePath.lastIndexOf("."));
        // Key is "app/<userId>/<millis><suffix>". Two uploads in the same millisecond with the
        // same suffix share a key.
        final String objectKey = "app/" + userId + "/" + System.currentTimeMillis() + suffix;
        com.alibaba.sdk.android.a.e.n request = new com.alibaba.sdk.android.a.e.n(bucket, objectKey, filePath);

        // 进度监听
        request.a(new com.alibaba.sdk.android.a.a.b_2<com.alibaba.sdk.android.a.e.n>() {
            @Override
            public void a(com.alibaba.sdk.android.a.e.n request, long currentSize, long totalSize) {
            }
        });

        // On success the caller gets objectKey, which getPictureUrl can turn into a URL.
        client.a(request, new com.alibaba.sdk.android.a.a.a_2<com.alibaba.sdk.android.a.e.n, com.alibaba.sdk.android.a.e.o>() {
            @Override
            public void a(com.alibaba.sdk.android.a.e.n request, com.alibaba.sdk.android.a.e.o result) {
                callback.onSuccess(request, result, objectKey);
            }

            @Override
            public void a(com.alibaba.sdk.android.a.e.n request, com.alibaba.sdk.android.a.b_2 clientExcepion, f_2 serviceException) {
                // The callback runs first; either exception may be null.
                callback.onFailure(request, clientExcepion, serviceException);
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    /**
     * Joins the domain and path with "/", so path should not begin with "/".
     */
    public String getPictureUrl(String path) {
        String pictureDomain = PreferenceHelper.getInstance().getString("pictureDomain", "http://img.sample-app.example");
        return pictureDomain + "/" + path;
    }
}
