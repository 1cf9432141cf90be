// Stand-in for the app's backend (not available): the websocket hub of the stub server. It takes the
// socket the app's SocketManager opens (ws://imDomain:imPort), binds it to a user on the login message
// {"token":PHPSESSID,"uid":...}, keeps heartbeats and each user's time online, forwards room heartbeats to
// the dispatcher, and pushes {"type":...,"data":...} messages to the sockets of the users they concern.
package com.talrotro.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class SocketHub {
    private final State state;
    private final ApiDispatcher api;
    private final Map<String, Set<WebSocket>> byUser = new ConcurrentHashMap<>();
    private final Map<WebSocket, String> owner = new ConcurrentHashMap<>();
    private final Map<String, Long> lastBeat = new ConcurrentHashMap<>();
    /** When each online user's first socket logged in (the session under way). */
    private final Map<String, Long> since = new ConcurrentHashMap<>();
    /** Every text pushed, per user, oldest first (read by tests). */
    final Map<String, List<String>> pushed = new ConcurrentHashMap<>();

    SocketHub(State state, ApiDispatcher api) {
        this.state = state;
        this.api = api;
    }

    WebSocketListener newListener() {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                StubServer.log("ws open");
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                JsonObject o;
                try {
                    o = new JsonParser().parse(text).getAsJsonObject();
                } catch (Exception e) {
                    StubServer.log("ws: not JSON: " + text);
                    return;
                }
                synchronized (state) {
                    String type = State.str(o, "type", "");
                    if (o.has("token")) {
                        login(ws, State.str(o, "token", ""), State.str(o, "uid", ""));
                    } else if ("heartbeatroom".equals(type)) {
                        String uid = owner.get(ws);
                        JsonObject data = o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data") : new JsonObject();
                        if (uid != null) api.roomHeartbeat(uid, State.str(data, "roomId", ""));
                    } else if (o.has("uid")) {
                        String uid = owner.get(ws);
                        if (uid != null) { lastBeat.put(uid, System.currentTimeMillis()); StubServer.log("ws heartbeat uid " + uid); }
                    }
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                gone(ws);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                gone(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                gone(ws);
            }
        };
    }

    private void login(WebSocket ws, String token, String uid) {
        String sessionUid = state.sessions.get(token);
        if (sessionUid == null || !sessionUid.equals(uid)) {
            StubServer.log("ws login refused for uid " + uid + " (session unknown or for another user)");
            return;
        }
        if (!online(uid)) since.put(uid, System.currentTimeMillis());
        owner.put(ws, uid);
        byUser.computeIfAbsent(uid, k -> new CopyOnWriteArraySet<>()).add(ws);
        lastBeat.put(uid, System.currentTimeMillis());
        StubServer.log("ws login uid " + uid);
    }

    private void gone(WebSocket ws) {
        String uid = owner.remove(ws);
        if (uid == null) return;
        synchronized (state) {
            Set<WebSocket> set = byUser.get(uid);
            if (set != null) set.remove(ws);
            if (!online(uid) && since.containsKey(uid)) {
                State.Record r = new State.Record(uid, null, "online", since.remove(uid));
                r.amount = System.currentTimeMillis() - r.time;
                state.onlineSpans.add(r);
            }
            if (!online(uid)) api.wentOffline(uid);
        }
    }

    boolean online(String uid) {
        Set<WebSocket> set = byUser.get(uid);
        return set != null && !set.isEmpty();
    }

    /** Milliseconds of the user's socket session under way (0 when offline). */
    long onlineFor(String uid) {
        Long from = since.get(uid);
        return from == null ? 0 : System.currentTimeMillis() - from;
    }

    List<String> onlineUsers() {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Set<WebSocket>> e : byUser.entrySet()) if (!e.getValue().isEmpty()) out.add(e.getKey());
        return out;
    }

    /** Pushes {"type":type,"data":data} to every socket of uid. */
    void push(String uid, String type, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("data", data);
        pushRaw(uid, o.toString());
    }

    void pushRaw(String uid, String text) {
        pushed.computeIfAbsent(uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(text);
        Set<WebSocket> set = byUser.get(uid);
        if (set == null) return;
        for (WebSocket ws : set) ws.send(text);
    }

    /** Closes every socket of uid from the server's side (as a restart of the socket service would). */
    void drop(String uid) {
        Set<WebSocket> set = byUser.get(uid);
        if (set == null) return;
        for (WebSocket ws : set) ws.close(1001, "server going away");
        StubServer.log("ws dropped uid " + uid);
    }

    void closeAll() {
        for (WebSocket ws : owner.keySet()) {
            try {
                ws.close(1001, "server shutdown");
            } catch (RuntimeException e) {
                StubServer.log("ws close: " + e);
            }
        }
        owner.clear();
        byUser.clear();
    }
}
