package com.talrotro.cn.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载安装包：构造即开始下载，下载完成后打开系统安装界面
 */
public class DownloadTask {
    private static final String TAG = "DownloadTask";
    private final FragmentActivity activity;
    private final String url;
    private final String title;
    private final String description;

    /**
     * @param url         安装包地址
     * @param title       文件名（不含扩展名），如应用名
     * @param description 下载说明，记入日志
     */
    public DownloadTask(FragmentActivity activity, String url, String title, String description) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.description = description;
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        FileLogger.logInfo(TAG, description + ": " + url);
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        final File apkFile = new File(dir, title + ".apk");
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = new OkHttpClient().newCall(request).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                EffectDownloadTask.copy(response.body().byteStream(), apkFile);
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // A failed download leaves no partial file behind.
            apkFile.delete();
            FileLogger.logError(TAG, "download failed: " + e.getMessage());
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                install(apkFile);
            }
        });
    }

    private void install(File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Needs a FileProvider with authority <package>.fileprovider in the manifest.
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            FileLogger.logError(TAG, "install failed: " + e.getMessage());
        }
    }
}
