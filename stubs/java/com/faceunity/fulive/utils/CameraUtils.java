// Stand-in for the FaceUnity FULive demo's camera helpers (com.faceunity.fulive, not served), the
// four BeautySetActivity calls, done with the plain android.hardware.Camera API.
package com.faceunity.fulive.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Static helpers over android.hardware.Camera: the display rotation adds the screen rotation to
 * the sensor orientation and negates the sum for the mirrored front camera; the preview size is
 * the supported one with the smallest summed width and height gap, else the preferred size.
 */
public class CameraUtils {

    public static int getCameraOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    public static void setFocusModes(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }

    /** Picks the supported preview size nearest the preferred one, sets it, and returns {width, height}. */
    public static int[] choosePreviewSize(Camera.Parameters parameters, int preferWidth, int preferHeight) {
        int width = preferWidth;
        int height = preferHeight;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            long best = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                long distance = (long) Math.abs(size.width - preferWidth) + Math.abs(size.height - preferHeight);
                if (distance < best) {
                    best = distance;
                    width = size.width;
                    height = size.height;
                }
            }
        }
        parameters.setPreviewSize(width, height);
        return new int[]{width, height};
    }
}
