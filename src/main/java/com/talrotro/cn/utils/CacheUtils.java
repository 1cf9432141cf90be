/*
 * Maps a gift ID and an effect file's URL or path to local paths under the app cache directory,
 * and reports whether that effect is already unpacked there. Both path builders put the ID in
 * front of the last path segment. The unzip path then also drops ".zip", and isCached tests only
 * that unzip path.
 */
package com.talrotro.cn.utils;

import com.talrotro.cn.application.MyApplication;

import java.io.File;

public class CacheUtils {

    /**
     * 根据URL获取缓存文件所在路径
     *
     * @param giftId       礼物ID
     * @param originalPath 缓存文件原始地址
     * @return 本地文件完整路径
     */
    public static String getCachePath(String giftId, String originalPath) {
        // A null originalPath throws inside the try, so the error is logged and this initial empty
        // value is returned.
        String cachePath = "";
        try {
            int startIndex = originalPath.lastIndexOf("/");
            // With no slash, lastIndexOf gives -1 and the whole string is kept. Example: ID 7 with
            // a/b/fx.zip gives <cache dir>/7fx.zip.
            String cacheName = originalPath.substring(startIndex + 1);
            cachePath = MyApplication.getContext().getCacheDir() + "/" + giftId + cacheName;
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logError("MESSI", "exception: " + e.getMessage());
        }

        return cachePath;
    }

    /**
     * 根据URL获取缓存文件解压路径
     *
     * @param giftId       礼物ID
     * @param originalPath 缓存文件原始地址
     * @return 本地文件完整路径
     */
    public static String getUnzipPath(String giftId, String originalPath) {
        String cachePath = "";
        try {
            int startIndex = originalPath.lastIndexOf("/");
            String cacheName = originalPath.substring(startIndex + 1);
            cachePath = MyApplication.getContext().getCacheDir() + "/" + giftId + cacheName;
            // Every ".zip" anywhere in the path is removed, not only the suffix, so <cache
            // dir>/7fx.zip becomes <cache dir>/7fx.
            cachePath = cachePath.replace(".zip", "");
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logError("MESSI", "exception: " + e.getMessage());
        }

        return cachePath;
    }

    /**
     * 判断文件或路径是否存在
     *
     * @param giftId       礼物ID
     * @param originalPath 礼物特效文件URL地址
     * @return true-已经缓存
     */
    public static boolean isCached(String giftId, String originalPath) {
        try {
            String unzipPath = getUnzipPath(giftId, originalPath);
            File unzipFile = new File(unzipPath);
            // Only the unpacked path counts, so a downloaded zip that was never unpacked reports
            // false.
            return unzipFile.exists();
        } catch (Exception e) {
            return false;
        }
    }
}
