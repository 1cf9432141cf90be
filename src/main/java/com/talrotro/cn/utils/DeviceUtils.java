/*
 * Static helpers for screen metrics, app version, device identifiers, window flags and the app's
 * cache directories. The device id tries the Wi-Fi MAC (below API 23 only), then the MAC of the
 * wlan0 or eth0 interface, then Build.SERIAL, and finally strips colons. Cache size sums the
 * internal and, when mounted, external cache directories recursively and formats the total in
 * 1024-based units.
 */
package com.talrotro.cn.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.math.BigDecimal;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

//设备操作类
public class DeviceUtils {

    /**
     * @return 返回一个(width，height)
     * @brief 获取屏幕的宽高
     * @warning 返回的是一个int[2]
     */
    public static int[] getScreenSize(Context context) {
        // Index 0 holds the width and index 1 the height, in pixels from the default display's
        // metrics.
        int[] wh = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        wh[0] = width;
        wh[1] = height;
        return wh;
    }

    /**
     * @return 版本号
     * @brief 获取应用的版本号
     */
    public static long getVersionCode(Context context) {
        // Stays 0 if the package lookup throws.
        long versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static int getScreenWidth(Activity act) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity act) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE, a fixed sixteen-character string of zeros is returned instead
        // of calling getDeviceId.
        return (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                ? tm.getDeviceId() : "0000000000000000";
    }

    public static String getDeviceId(Context context) {
        // True only when SDK_INT is below 23, so the Wi-Fi MAC is queried only on those versions.
        boolean isMarshmallowDevice = android.os.Build.VERSION.SDK_INT < 23 ? true : false;
        String id = "";
        if (isMarshmallowDevice)
            id = getWifiMac(context);
        // Each fallback runs only if the previous step gave null or "", since TextUtils.isEmpty
        // treats both as empty.
        if (TextUtils.isEmpty(id))
            id = getMacFromInterfaces();
        if (TextUtils.isEmpty(id))
            id = android.os.Build.SERIAL;
        // Separators are removed, so "0a:1b:2c" becomes "0a1b2c".
        id = id.replaceAll(":", "");
        return id;
    }

    private static String getMacFromInterfaces() {
        String macSerial = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                // Interfaces without a display name are skipped, and the first wlan0 or eth0 in
                // enumeration order ends the search.
                String name = ni.getDisplayName();
                if (name == null)
                    continue;
                if (name.equals("wlan0")) {
                    // A null hardware address makes formatMac return "", which getDeviceId then
                    // treats as empty and falls back to SERIAL.
                    macSerial = formatMac(ni.getHardwareAddress());
                    if (macSerial != null && macSerial.startsWith("0:"))
                        macSerial = "0" + macSerial;
                    break;
                } else if (name.equals("eth0")) {
                    macSerial = formatMac(ni.getHardwareAddress());
                    if (macSerial != null && macSerial.startsWith("0:"))
                        macSerial = "0" + macSerial;
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Null when neither interface was found or enumeration threw.
        return macSerial;
    }

    private static String formatMac(byte bytes[]) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < bytes.length; i++) {
                // Java bytes are signed. Values 0 to 15 get a leading zero, 16 to 127 are printed
                // as is, and negatives are shifted by 256. For example, 10 gives "0a" and -1 gives
                // 255, which is "ff".
                int tmp = bytes[i];
                if (tmp >= 0 && tmp < 16) {
                    sb.append("0" + Integer.toHexString(tmp));
                } else if (tmp >= 16) {
                    sb.append(Integer.toHexString(tmp));
                } else {
                    tmp = tmp + 256;
                    sb.append(Integer.toHexString(tmp));
                }
                if (i != bytes.length - 1) {
                    sb.append(":");
                }
            }
        } catch (Exception e) {
        }
        // Any exception inside the loop is swallowed, and whatever was appended so far is
        // returned.
        return sb.toString();
    }

    private static String getWifiMac(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        if (info != null) {
            String mac = info.getMacAddress();
            if (mac != null)
                return mac;
        }
        // "" signals "no MAC" to getDeviceId.
        return "";
    }

    //获取应用的版本名
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // 获取软件版本名，对应AndroidManifest.xml下android:versionName
            versionName = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // "" if the package was not found.
        return versionName;
    }

    //判断当前是不是处于最顶层
    public static boolean isTopActivity(Activity curActivity) {
        String cmpNameTemp = curActivity.getComponentName().getClassName();
        ActivityManager activityManager = (ActivityManager) curActivity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested, and its top activity's class name is compared
        // with this activity's.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        String topActivityName = "";
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            topActivityName = runningTaskInfos.get(0).topActivity.getClassName();
        }
        // With no task info the comparison is against "", so the result is false.
        return cmpNameTemp.equals(topActivityName);
    }

    //屏幕常亮
    public static void keepScreenOn(final Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //隐藏导航栏（沉浸式）
    public static void hideSystemBars(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Assigns the field outright, so any other flags previously held in these attributes are
        // dropped.
        lp.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE;
        activity.getWindow().setAttributes(lp);
    }

    //获取app缓存大小
    public static String getCacheSize(Context context) throws Exception {
        long cacheSize;
        //获取内部存储缓存路径
        cacheSize = getDirSize(context.getCacheDir());
        //判断外部存储可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The external cache is counted only while external storage is mounted.
            cacheSize += getDirSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    //递归计算文件长度
    public static long getDirSize(File dir) throws Exception {
        long size = 0;
        try {
            // If listFiles returns null, the resulting exception is caught and printed, and the
            // size counted so far is returned.
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    //说明是目录要递归计数
                    size += getDirSize(files[i]);
                } else {//文件直接计数
                    size += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    //单位换算
    public static String formatSize(double size) {
        // Sizes under 1024 bytes give "0K". For example, 1536 bytes is 1.5 KB and is formatted as
        // "1.50K", and 3 145 728 bytes gives "3.00M".
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
            BigDecimal decimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return decimal.toPlainString() + "K";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(mb));
            BigDecimal decimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return decimal.toPlainString() + "M";
        }
        double tb = gb / 1024;
        if (tb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gb));
            BigDecimal decimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return decimal.toPlainString() + "GB";
        } else {
            // Built from the double itself rather than its string form, but still rounded to two
            // places.
            BigDecimal bigDecimal = new BigDecimal(tb);
            BigDecimal decimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return decimal.toPlainString() + "TB";
        }
    }

    //清除缓存
    public static void clearCache(Context context) {
        //清除内部存储缓存
        deleteDir(context.getCacheDir());
        //判断外部存储可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    //递归删除文件夹
    private static boolean deleteDir(File dir) {
        // Deletes depth-first and stops at the first child that fails to delete, returning false
        // and leaving the rest in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            //递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }
}
