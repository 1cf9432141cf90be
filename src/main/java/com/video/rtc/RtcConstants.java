package com.video.rtc;

import io.agora.rtc.Constants;

/**
 * Constants of the app's video glue.
 */
public class RtcConstants {

    /**
     * The video engine's app id. None is written in the app; this placeholder is given to the
     * engine until a real one is set here.
     */
    public static final String APP_ID = "YOUR_AGORA_APP_ID";

    /**
     * Video profiles by index, from the smallest to the largest.
     */
    public static final int[] VIDEO_PROFILES = new int[]{
            Constants.VIDEO_PROFILE_120P,
            Constants.VIDEO_PROFILE_180P,
            Constants.VIDEO_PROFILE_240P,
            Constants.VIDEO_PROFILE_360P,
            Constants.VIDEO_PROFILE_480P,
            Constants.VIDEO_PROFILE_720P
    };
}
