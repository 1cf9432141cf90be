/*
 * Writes info and error messages to logcat and appends them, with a timestamp, to a per-day text
 * file on external storage. The public log methods skip empty messages and do nothing while
 * enabled is false. Otherwise they hand the message to writeLog, which builds the line, asks
 * getLogDirectory for the folder and appends to the file.
 */
package com.talrotro.cn.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
    /**
     * While false, logInfo and logError return before logging anything, to logcat or to the file.
     */
    private static boolean enabled = false;//默认不输出
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//日期格式
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//日志中时间戳格式
    private static String logFileName = "log.txt";//日志文件名称
    private static String logFolderName = "PA-VTM";//日志文件夹名称

    //打印并输出info级别日志
    public static void logInfo(String TAG, String str) {
        if (!enabled) {
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            Log.i(TAG, str);
            writeLog("info", TAG, str);
        }
    }

    //打印并输出error级别日志
    public static void logError(String TAG, String str) {
        if (!enabled) {
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            Log.e(TAG, str);
            writeLog("error", TAG, str);
        }
    }


    //写入本地日志文件
    private static void writeLog(String type, String tag, String body) {
        Date date = new Date();
        String nowDate = dateFormat.format(date);
        String nowTime = timeFormat.format(date);
        // The fields are joined by four spaces in this order: timestamp, level word (info or
        // error), tag, then the message.
        String log = nowTime + "    " + type + "    " + tag + "    " + body;

        String path = getLogDirectory();
        //判断日志路径是否为空
        if (path == null || "".equals(path)) {
            return;
        }
        try {
            //创建流
            File destDir = new File(path);
            if (!destDir.exists()) {
                //创建文件夹
                destDir.mkdir();
            }
            // 创建文件输出流
            File logFile = new File(path + File.separator + nowDate + logFileName);
            // true opens in append mode, which keeps the earlier lines of the same day.
            FileWriter fw = new FileWriter(logFile, true);
            BufferedWriter bw = new BufferedWriter(fw);
            try {
                // 写入文件
                bw.write(log);
                bw.newLine();
            } finally {
                // 关闭文件输出流
                bw.close();
                fw.close();
            }
        } catch (IOException e) {
            // Write failures are only printed; the caller never learns of them.
            e.printStackTrace();
        }
    }

    private static String getLogDirectory() {
        //判断sd卡是否可用，若可用返回日志目录，若不可用返回空字符串
        boolean state = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (state == true) {
            String logFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + logFolderName;
            return logFolderPath;
        } else {
            return "";
        }
    }
}
