// Stand-in for OpenInstall (com.fm.openinstall, not served): init/getInstall as the app calls them.
// The install answer is the channel and data the run names in system properties
// openinstall.channel and openinstall.data (both empty by default); it comes on the main thread.
package com.fm.openinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    public static void init(Context context) {
    }

    public static void getInstall(final AppInstallAdapter adapter) {
        final AppData data = new AppData(System.getProperty("openinstall.channel", ""),
                System.getProperty("openinstall.data", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(data);
            }
        });
    }
}
