package com.video.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The video engine's events as the screens receive them, through
 * {@link RtcEventDispatcher#addEventHandler(RtcEventHandler)}. They arrive on the engine's thread.
 */
public interface RtcEventHandler {

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onRejoinChannelSuccess(String channel, int uid);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onUserMuteVideo(int uid, boolean masked);

    void onUserMuteAudio(int uid, boolean muted);

    void onConnectionLost(int elapsed);

    void onError(String error);
}
