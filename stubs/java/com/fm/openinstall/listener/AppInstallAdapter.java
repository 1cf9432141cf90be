// Stand-in for OpenInstall (com.fm.openinstall, not served): the install callback the app implements.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter {
    public abstract void onInstall(AppData data);
}
