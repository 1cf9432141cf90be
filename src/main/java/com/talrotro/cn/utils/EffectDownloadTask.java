package com.talrotro.cn.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载礼物特效压缩包并解压到缓存目录（路径由 CacheUtils 决定）
 */
public class EffectDownloadTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "EffectDownloadTask";
    private Context context;
    private String giftId;
    private String url;

    public EffectDownloadTask(Context context, String giftId, String url) {
        this.context = context;
        this.giftId = giftId;
        this.url = url;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File zipFile = new File(CacheUtils.getCachePath(giftId, url));
        File unzipDir = new File(CacheUtils.getUnzipPath(giftId, url));
        try {
            download(zipFile);
            unzip(zipFile, unzipDir);
            return true;
        } catch (Exception e) {
            // CacheUtils.isCached checks the unpacked folder, so a half-written one is removed
            // and the effect is fetched again next time.
            deleteRecursively(unzipDir);
            FileLogger.logError(TAG, "effect " + giftId + " failed: " + e.getMessage());
            return false;
        } finally {
            zipFile.delete();
        }
    }

    private void download(File target) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = new OkHttpClient().newCall(request).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            copy(response.body().byteStream(), target);
        } finally {
            response.close();
        }
    }

    private void unzip(File zipFile, File targetDir) throws IOException {
        ZipInputStream zis = new ZipInputStream(new java.io.FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                String dirPath = targetDir.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(dirPath) && !outPath.startsWith(dirPath + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    copy(zis, out);
                }
                zis.closeEntry();
            }
        } finally {
            zis.close();
        }
    }

    /** Writes the rest of the stream into the file (its folder made first); the stream stays open. */
    static void copy(InputStream in, File target) throws IOException {
        target.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
