// Stand-in for the FaceUnity FULive demo's frame-rate helper (com.faceunity.fulive, not served):
// counts the frames drawn under a tag; reset() starts over.
package com.faceunity.fulive.utils;

public class FPSUtil {
    private static long frames;

    public static synchronized void fps(String tag) {
        frames++;
    }

    public static synchronized void reset() {
        frames = 0;
    }
}
