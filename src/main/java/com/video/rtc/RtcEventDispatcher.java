package com.video.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the engine's callbacks and hands each one to every added {@link RtcEventHandler}.
 */
public class RtcEventDispatcher extends IRtcEngineEventHandler {
    private final RtcConfig config;
    private final CopyOnWriteArrayList<RtcEventHandler> handlers = new CopyOnWriteArrayList<>();

    public RtcEventDispatcher(RtcConfig config) {
        this.config = config;
    }

    public void addEventHandler(RtcEventHandler handler) {
        handlers.addIfAbsent(handler);
    }

    public void removeEventHandler(RtcEventHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        config.uid = uid;
        for (RtcEventHandler handler : handlers) {
            handler.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        for (RtcEventHandler handler : handlers) {
            handler.onRejoinChannelSuccess(channel, uid);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        for (RtcEventHandler handler : handlers) {
            handler.onLeaveChannel(stats);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (RtcEventHandler handler : handlers) {
            handler.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (RtcEventHandler handler : handlers) {
            handler.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        for (RtcEventHandler handler : handlers) {
            handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        for (RtcEventHandler handler : handlers) {
            handler.onUserMuteVideo(uid, muted);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        for (RtcEventHandler handler : handlers) {
            handler.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void onConnectionLost() {
        for (RtcEventHandler handler : handlers) {
            handler.onConnectionLost(0);
        }
    }

    @Override
    public void onError(int err) {
        for (RtcEventHandler handler : handlers) {
            handler.onError("rtc error " + err);
        }
    }
}
