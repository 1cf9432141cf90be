// Stand-in for the FaceUnity Nama wrapper (com.faceunity.wrapper.faceunity, a native library, not
// served): the static calls the app makes. Nothing is tracked or drawn: setup and items take their
// values (kept per item), no face is ever tracked, and the render calls hand back the input texture.
package com.faceunity.wrapper;

import java.util.HashMap;
import java.util.Map;

public class faceunity {
    private static final Map<Integer, Map<String, Object>> items = new HashMap<>();
    private static int nextItem = 1;

    public static String fuGetVersion() {
        return "stand-in";
    }

    public static int fuSetup(byte[] v3data, byte[] ardata, byte[] authdata) {
        return 1;
    }

    public static synchronized int fuCreateItemFromPackage(byte[] data) {
        int handle = nextItem++;
        items.put(handle, new HashMap<String, Object>());
        return handle;
    }

    public static synchronized int fuItemSetParam(int item, String name, double value) {
        Map<String, Object> params = items.get(item);
        if (params == null) {
            return 0;
        }
        params.put(name, value);
        return 1;
    }

    public static synchronized void fuDestroyAllItems() {
        items.clear();
    }

    public static void fuOnDeviceLost() {
    }

    public static void fuOnCameraChange() {
    }

    public static int fuTrackFace(byte[] img, int flags, int w, int h) {
        return 0;
    }

    public static int fuGetFaceInfo(int faceId, String name, float[] value) {
        return 0;
    }

    public static int fuIsTracking() {
        return 0;
    }

    public static int fuAvatarToTexture(float[] pupilPos, float[] expression, float[] rotation, float[] rotationMode,
                                        int flags, int w, int h, int frameId, int[] items, int isTracking) {
        return 0;
    }

    public static int fuDualInputToTexture(byte[] img, int texIn, int flags, int w, int h, int frameId, int[] items) {
        return texIn;
    }
}
