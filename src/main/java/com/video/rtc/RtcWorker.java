package com.video.rtc;

import android.content.Context;
import android.util.Log;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSource;

/**
 * Drives the video engine for the call screens: creates it once, configures it, joins and leaves
 * channels. The engine's events go to {@link #getEventHandler()}.
 */
public class RtcWorker {
    private static final String TAG = "RtcWorker";
    private final Context context;
    private final RtcConfig config = new RtcConfig();
    private final RtcEventDispatcher eventHandler = new RtcEventDispatcher(config);
    private RtcEngine rtcEngine;

    public RtcWorker(Context context) {
        this.context = context.getApplicationContext();
    }

    public RtcConfig getConfig() {
        return config;
    }

    public RtcEventDispatcher getEventHandler() {
        return eventHandler;
    }

    public synchronized RtcEngine getRtcEngine() {
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(context, RtcConstants.APP_ID, eventHandler);
            } catch (Exception e) {
                Log.e(TAG, "cannot create the rtc engine", e);
                throw new RuntimeException(e);
            }
        }
        return rtcEngine;
    }

    /**
     * @param clientRole   1 = broadcaster
     * @param videoProfile one of {@link RtcConstants#VIDEO_PROFILES}
     */
    public void configEngine(int clientRole, int videoProfile) {
        RtcEngine engine = getRtcEngine();
        engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        engine.enableVideo();
        engine.setVideoProfile(videoProfile, false);
        engine.setClientRole(clientRole);
        config.clientRole = clientRole;
        config.videoProfile = videoProfile;
    }

    /**
     * Local video comes from the given source (the beauty-filtered camera) instead of the engine's
     * own camera.
     */
    public void setVideoSource(IVideoSource source) {
        getRtcEngine().setVideoSource(source);
    }

    public void joinChannel(String channel, int uid) {
        getRtcEngine().joinChannel(null, channel, "", uid);
        config.channel = channel;
    }

    public void leaveChannel(String channel) {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        config.channel = null;
    }
}
