// Stand-in for RxGalleryFinal's PermissionCheckUtils (library not served): checks a permission, asks for it if missing.
package cn.finalteam.rxgalleryfinal.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionCheckUtils {

    /** True when granted; otherwise asks Android for it (answer goes to the activity under requestCode) and returns false. */
    public static boolean checkWriteExternalPermission(Activity activity, String permission, int requestCode) {
        return check(activity, permission, requestCode);
    }

    public static boolean checkCameraPermission(Activity activity, String permission, int requestCode) {
        return check(activity, permission, requestCode);
    }

    private static boolean check(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
