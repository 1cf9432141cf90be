/*
 * Sets up app-wide defaults and SDKs once per process, and holds state that every activity shares.
 * A static block installs the default pull-to-refresh header and footer before any layout is
 * built. onCreate records the singleton for getContext, then configures share keys, push,
 * analytics, install tracking (main process only) and crash reporting. The static matchWaitNumber
 * and matchPopParams fields carry the floating matching view's text and position between
 * activities. startConnection lazily creates one ConnectionThread, which getConnection hands out.
 */
package com.talrotro.cn.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.connection.client.ConnectionThread;
import com.fm.openinstall.OpenInstall;
import com.talrotro.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class MyApplication extends Application {

    static {
        //设置全局的版头创建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The two colour resources become the layout's primary colours before the header
                // is returned.
                layout.setPrimaryColorsId(R.color.color_common_backgroud, R.color.color_666666);
                return new ClassicsHeader(context);
            }
        });
        //设置全局的Footer创建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20.0F);
            }
        });
    }

    private static MyApplication instance;
    private ConnectionThread connection;
    public static String matchWaitNumber;
    public static FrameLayout.LayoutParams matchPopParams;


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK setup so that getContext already works for code running during the
        // steps below.
        instance = this;

        //微信
        PlatformConfig.setWeixin(this.getString(R.string.weixin_app_id), this.getString(R.string.weixin_app_secret));
        //QQ
        PlatformConfig.setQQZone(this.getString(R.string.qq_app_key), this.getString(R.string.qq_app_id));

        JPushInterface.setDebugMode(false); 	// 关闭日志
        UMConfigure.setLogEnabled(false);//关闭友盟日志
        JPushInterface.init(this);

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMShareAPI.get(this);

        // Only the process whose name equals the package name initialises OpenInstall; the app's
        // other processes skip it.
        if (isMainProcess()) {
            OpenInstall.init(this);
        }

        String bugly = getString(R.string.bugly_release_key);
        CrashReport.initCrashReport(getApplicationContext(), bugly, false);
    }

    /**
     * Finds this pid among the running app processes and compares that process's name with the
     * package name. Returns false when the pid is not in the list.
     */
    public boolean isMainProcess() {
        String processName = "";
        int thisPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == thisPid) {
                processName = process.processName;
                return getApplicationInfo().packageName.equals(processName);
            }
        }
        return false;
    }

    public static Context getContext() {
        if (instance == null) {
            throw new RuntimeException("Please AndroidManifest.XML configuration MyApplication");
        }
        return instance;
    }

    /**
     * Synchronized with getConnection so two callers cannot both see null and build two threads.
     * Later calls do nothing, and start is always called before connect.
     */
    public synchronized void startConnection() {
        if (connection == null) {
            connection = new ConnectionThread(this.getApplicationContext());
            connection.start();
            connection.connect();
        }
    }

    /**
     * Returns null until startConnection has run.
     */
    public synchronized ConnectionThread getConnection() {
        return connection;
    }


}
