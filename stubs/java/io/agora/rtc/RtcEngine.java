// Stand-in for Agora RTC 2.x (io.agora.rtc, not served): the engine members the app and its video
// glue call. No media flows: joinChannel/leaveChannel answer onJoinChannelSuccess/onLeaveChannel,
// and remote users are the ones a run names: the test hooks joinRemoteUserForTest/
// leaveRemoteUserForTest (channel, uid), or the system property agora.peer.uid (a uid that joins
// every channel the app joins). A remote user in the app's channel is reported by onUserJoined and
// onFirstRemoteVideoDecoded (onUserOffline when it leaves). Callbacks come on the engine's own
// thread, as on a phone. Renderer views are plain SurfaceViews.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RtcEngine {
    private static RtcEngine instance;
    /** Remote users per channel, as the test hooks put them there. */
    private static final Map<String, Set<Integer>> remoteUsers = new LinkedHashMap<>();

    private final ExecutorService events = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "RtcEngine-events");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile IRtcEngineEventHandler handler;
    private IVideoSource videoSource;
    private final Map<Integer, VideoCanvas> remoteCanvases = new LinkedHashMap<>();
    private String channel;
    private int localUid;
    private long joinedAt;
    private boolean localVideoMuted;

    private RtcEngine() {
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (instance == null) {
            instance = new RtcEngine();
        }
        instance.handler = handler;
        return instance;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public synchronized boolean setVideoSource(IVideoSource source) {
        videoSource = source;
        return true;
    }

    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        final String joined = channelName;
        channel = channelName;
        localUid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinedAt = System.currentTimeMillis();
        final int uid = localUid;
        if (videoSource != null && videoSource.onInitialize(new IVideoFrameConsumer() {
            @Override
            public void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix) {
            }
        })) {
            videoSource.onStart();
        }
        post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(joined, uid, 0);
            }
        });
        Set<Integer> peers = new LinkedHashSet<>();
        synchronized (RtcEngine.class) {
            Set<Integer> registered = remoteUsers.get(joined);
            if (registered != null) {
                peers.addAll(registered);
            }
        }
        String peer = System.getProperty("agora.peer.uid", "");
        if (!peer.isEmpty()) {
            peers.add(Integer.parseInt(peer.trim()));
        }
        for (int peerUid : peers) {
            reportJoined(peerUid);
        }
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        channel = null;
        remoteCanvases.clear();
        if (videoSource != null) {
            videoSource.onStop();
        }
        post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    public synchronized int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public synchronized int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    /** Test hook: a remote user joins channel (reported at once if the app is in it, else when it joins). */
    public static void joinRemoteUserForTest(String channel, int uid) {
        RtcEngine engine;
        synchronized (RtcEngine.class) {
            Set<Integer> users = remoteUsers.get(channel);
            if (users == null) {
                users = new LinkedHashSet<>();
                remoteUsers.put(channel, users);
            }
            users.add(uid);
            engine = instance;
        }
        if (engine != null) {
            synchronized (engine) {
                if (channel.equals(engine.channel)) {
                    engine.reportJoined(uid);
                }
            }
        }
    }

    /** Test hook: a remote user leaves channel (reported by onUserOffline if the app is in it). */
    public static void leaveRemoteUserForTest(String channel, final int uid) {
        final RtcEngine engine;
        synchronized (RtcEngine.class) {
            Set<Integer> users = remoteUsers.get(channel);
            if (users != null) {
                users.remove(uid);
            }
            engine = instance;
        }
        if (engine != null) {
            synchronized (engine) {
                if (channel.equals(engine.channel)) {
                    engine.post(new Runnable() {
                        @Override
                        public void run() {
                            engine.handler.onUserOffline(uid, 0);
                        }
                    });
                }
            }
        }
    }

    private void reportJoined(final int uid) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserJoined(uid, 0);
                handler.onFirstRemoteVideoDecoded(uid, 640, 360, 0);
            }
        });
    }

    private void post(Runnable event) {
        if (handler != null) {
            events.execute(event);
        }
    }
}
