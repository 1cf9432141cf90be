// Stand-in for Umeng socialize (com.umeng.socialize, not served): the platform keys the app sets.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
