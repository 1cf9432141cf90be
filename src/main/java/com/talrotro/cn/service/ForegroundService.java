/*
 * Keeps the app running as a foreground service with a notification under id 100. From Android 8.0
 * a low-importance channel named after the app and keyed by the package name is created first.
 * Below 8.0 a plain notification titled with the app name is built instead. START_STICKY asks the
 * system to recreate the service after it is killed. onDestroy cancels the notification and starts
 * the service again while a userId is stored.
 */
package com.talrotro.cn.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.talrotro.cn.R;
import com.talrotro.cn.utils.SpUtils;

public class ForegroundService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0以上，则构建通知频道并开启一个“弱”的前台通知提醒。
            NotificationChannel channel = new NotificationChannel(getPackageName(), getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a NotificationManager, onCreate returns before startForeground, so no
            // foreground notification is posted.
            if (manager == null) return;
            manager.createNotificationChannel(channel);

            // The channel id passed here is the package name, which matches the channel just
            // created.
            Notification notification = new NotificationCompat.Builder(this, getPackageName())
                    .setSmallIcon(R.mipmap.logo)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .build();
            startForeground(100, notification);
        } else {
            Notification notification = buildNotification();
            startForeground(100, notification);
        }
    }

    private Notification buildNotification() {
        String appName = getString(R.string.app_name);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(appName)
                .setContentText(appName + "正在运行");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(getPackageName());
        }

        return builder.build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system restarts the service after killing it, possibly with a null
        // intent, which this method ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消已弹通知，用户已登录则重新开启服务
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Same id as used in startForeground, so this removes that notification.
        manager.cancel(100);

        // A non-empty stored "userId" is treated as a logged-in user, and only then does
        // destroying the service start it again.
        if (!TextUtils.isEmpty(SpUtils.getInstance().getString("userId", ""))) {
            //初始化并开启后台服务
            Intent backgroundService = new Intent(getApplicationContext(), ForegroundService.class);
            startService(backgroundService);
        }
    }
}
