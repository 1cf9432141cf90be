// Stand-in for the JPush Android client (cn.jpush.android.api, not served): the two calls the app
// makes. No push service is reached.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
