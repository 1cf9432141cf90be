package com.video.rtc;

/**
 * What the worker knows of the current call: the local uid (0 until the engine gives one) and the
 * channel joined (null when none).
 */
public class RtcConfig {
    public int clientRole;
    public int videoProfile;
    public int uid;
    public String channel;
}
