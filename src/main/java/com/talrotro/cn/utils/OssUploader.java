/*
 * Uploads local files to Alibaba Cloud OSS using temporary STS credentials fetched from a signing
 * URL held in PreferenceHelper. initOss builds the client only when a userId is stored. upload
 * initialises lazily, builds an object key under "app/<userId>/", and reports the outcome through
 * RequestCallback together with that key. getPictureUrl prefixes a stored domain to such a key.
 */
package com.talrotro.cn.utils;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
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
    private OSS client;
    private String bucket;

    public void initOss() {
        String userId = SpUtils.getInstance().getString("userId", "");
        // No client is built without a user. upload repeats this check, so it returns before
        // touching the null client.
        if (TextUtils.isEmpty(userId)) return;

        /*从本地获取OSS服务器鉴权Url*/
        String uploadUrl = PreferenceHelper.getInstance().getString("uploadUrl", "https://app.sample-app.example/upload/sign");

        /*初始化STS*/
        com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider stsCredential = new com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider() {
            @Override
            public com.alibaba.sdk.android.oss.common.auth.OSSFederationToken getFederationToken() {
                try {
                    URL stsUrl = new URL(uploadUrl);
                    HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();

                    String jsonText;
                    try {
                        InputStream input = conn.getInputStream();
                        try {
                            jsonText = com.alibaba.sdk.android.oss.common.utils.IOUtils.readStreamAsString(input, "utf-8");
                        } finally {
                            input.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                    JSONObject jsonObjs = new JSONObject(jsonText);

                    String ak = jsonObjs.getString("accessKeyId");
                    String sk = jsonObjs.getString("accessKeySecret");
                    String token = jsonObjs.getString("securityToken");
                    String expiration = jsonObjs.getString("expiration");
                    return new com.alibaba.sdk.android.oss.common.auth.OSSFederationToken(ak, sk, token, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };

        /*设置Oss配置信息*/
        com.alibaba.sdk.android.oss.ClientConfiguration conf = new com.alibaba.sdk.android.oss.ClientConfiguration();
        // The values are in milliseconds: 15 000 is 15 seconds.
        conf.setConnectionTimeout(15 * 1000);// 连接超时15秒
        conf.setSocketTimeout(15 * 1000);// Socket 超时15秒
        conf.setMaxConcurrentRequest(5);// 最大并发请求数5个
        conf.setMaxErrorRetry(2);// 失败重试次数

        /*设置Oss服务器域名及存储空间*/
        String endPoint = PreferenceHelper.getInstance().getString("ossEndPoint", "https://oss-cn-beijing.aliyuncs.com");
        // Read only here, so a changed bucket setting takes effect only when initOss runs again.
        bucket = PreferenceHelper.getInstance().getString("ossBucket", "YOUR_OSS_BUCKET");

        client = new OSSClient(MyApplication.getContext(), endPoint, stsCredential, conf);
    }

    public void upload(String filePath, final RequestCallback callback) {
        // Initialises on the first upload. If there is still no user, the check below returns
        // before the client is used.
        if (client == null) initOss();

        String userId = SpUtils.getInstance().getString("userId", "");
        // In this case and when the file is missing, the method returns without calling the
        // callback at all.
        if (TextUtils.isEmpty(userId)) return;

        File file = new File(filePath);
        if (!file.exists()) return; //如果文件不存在，直接return

        // Without a "." in filePath the suffix is empty. The suffix keeps the dot, e.g.
        // "/a/b.jpg" gives ".jpg".
        int dot = filePath.lastIndexOf(".");
        String suffix = dot >= 0 ? filePath.substring(dot) : "";
        // For example, userId "42", time 1000 and "/a/b.jpg" give "app/42/1000.jpg". Two uploads
        // with the same suffix in the same millisecond would share a key.
        final String objectKey = "app/" + userId + "/" + System.currentTimeMillis() + suffix;
        com.alibaba.sdk.android.oss.model.PutObjectRequest request = new com.alibaba.sdk.android.oss.model.PutObjectRequest(bucket, objectKey, filePath);

        // 进度监听
        request.setProgressCallback(new com.alibaba.sdk.android.oss.callback.OSSProgressCallback<com.alibaba.sdk.android.oss.model.PutObjectRequest>() {
            @Override
            public void onProgress(com.alibaba.sdk.android.oss.model.PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        client.asyncPutObject(request, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<com.alibaba.sdk.android.oss.model.PutObjectRequest, com.alibaba.sdk.android.oss.model.PutObjectResult>() {
            @Override
            public void onSuccess(com.alibaba.sdk.android.oss.model.PutObjectRequest request, com.alibaba.sdk.android.oss.model.PutObjectResult result) {
                // The object key is passed on so the caller can build the public address with
                // getPictureUrl.
                callback.onSuccess(request, result, objectKey);
            }

            @Override
            public void onFailure(com.alibaba.sdk.android.oss.model.PutObjectRequest request, com.alibaba.sdk.android.oss.ClientException clientExcepion, ServiceException serviceException) {
                // The caller is notified before the client exception, if any, is printed.
                callback.onFailure(request, clientExcepion, serviceException);
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    public String getPictureUrl(String path) {
        String pictureDomain = PreferenceHelper.getInstance().getString("pictureDomain", "http://img.sample-app.example");
        // For example, the key "app/42/1000.jpg" becomes the stored domain followed by
        // "/app/42/1000.jpg".
        return pictureDomain + "/" + path;
    }
}
