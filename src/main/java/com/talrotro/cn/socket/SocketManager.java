/*
 * Keeps one WebSocket connection to an IM server whose host and port come from preferences, logs
 * in as soon as the socket opens, and keeps the link alive with a 10-second user heartbeat and an
 * optional 5-second room heartbeat, both run on one shared Handler. Incoming text frames are read
 * for their type field, parsed again into a typed data bean, and posted to the default EventBus,
 * so screens receive them by subscribing to that bean class. connect must run first: it sets the
 * url that send, login and both heartbeats use, and it ties the connection to an Activity's
 * lifecycle. disconnect disposes the subscription and drops every pending heartbeat.
 */
package com.talrotro.cn.socket;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.bean.AnchorStatusBean;
import com.talrotro.cn.bean.CallCancelBean;
import com.talrotro.cn.bean.CancelMatchBean;
import com.talrotro.cn.bean.GiftPopBean;
import com.talrotro.cn.bean.LiveCallBean;
import com.talrotro.cn.bean.LiveCloseSocketBean;
import com.talrotro.cn.bean.LiveHeartBean;
import com.talrotro.cn.bean.MatchOrderBean;
import com.talrotro.cn.bean.MatchSuccessInfoBean;
import com.talrotro.cn.bean.MatchWaitNum;
import com.talrotro.cn.bean.MessageSocketBean;
import com.talrotro.cn.bean.RechargeSocketBean;
import com.talrotro.cn.bean.SocketBaseBean;
import com.talrotro.cn.bean.SocketHeartBean;
import com.talrotro.cn.bean.SocketLoginBean;
import com.talrotro.cn.bean.WxRecommendBean;
import com.talrotro.cn.bean.event.RechargeRefreshEvent;
import com.talrotro.cn.bean.event.UpdateMsgCountEvent;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.utils.FileLogger;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.WebSocket;
import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {

    /**
     * Created lazily by getInstance without locking, so the first call fixes which thread's Looper
     * the Handler uses.
     */
    private static SocketManager instance;
    /**
     * Created in the constructor on the calling thread's Looper, so every heartbeat task runs on
     * that thread.
     */
    private Handler handler;
    /**
     * Null until connect runs with a non-empty domain and port; RxWebSocket looks up the
     * connection by this string in login and send.
     */
    private String url;
    private HeartbeatTask heartbeatTask;
    private RoomHeartbeatTask roomTask;
    private Gson gson;
    /**
     * Captured in doOnSubscribe so disconnect can end the connection without going through the
     * Activity.
     */
    private Disposable connection;

    private SocketManager() {
        gson = new Gson();
        handler = new Handler();
    }

    public static SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public void connect(Activity activity) {
        // The defaults apply only when no value is stored; a stored empty domain or port makes
        // connect return without connecting.
        String domain = PreferenceHelper.getInstance().getString("imDomain", "203.0.113.1");
        String port = PreferenceHelper.getInstance().getString("imPort", String.valueOf(8282));
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(port)) {
            return;
        }
        url = "ws://" + domain + ":" + port;
        // The config is set on RxWebSocket before get, so this connection already retries every 2
        // seconds after a drop.
        com.dhh.websocket.RxWebSocket.setConfig(new com.dhh.websocket.Config.Builder()
                .setShowLog(false)
                .setReconnectInterval(2L, TimeUnit.SECONDS)
                .build());
        // bindToLifecycle ends the subscription when the given Activity's lifecycle moves on, so
        // the connection lives no longer than that Activity.
        com.dhh.websocket.RxWebSocket.get(url)
                .compose(com.dhh.rxlifecycle2.RxLifecycle.with(activity).bindToLifecycle())
                .doOnSubscribe(new io.reactivex.functions.Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        connection = d;
                    }
                })
                .subscribe(new com.dhh.websocket.WebSocketSubscriber() {

                    @Override
                    public void onOpen(@NonNull WebSocket webSocket) {
                        FileLogger.logInfo("MyWebSocket", "onOpen:");
                        //WebSocket连接成功 发起登录,开启心跳
                        login();
                        startHeartbeat();
                    }

                    @Override
                    public void onMessage(@NonNull String message) {
                        // Any parse failure, such as a missing data object, is printed here and
                        // the subscriber goes on to the next message.
                        try {
                            dispatchMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Binary frames are ignored; only text frames reach dispatchMessage.
                    @Override
                    public void onMessage(@NonNull ByteString bytes) {
                    }

                    @Override
                    protected void onReconnect() {
                        FileLogger.logInfo("MyWebSocket", "重连:");
                    }

                    @Override
                    protected void onClose() {
                        FileLogger.logInfo("MyWebSocket", "onClose:");
                    }
                });
    }

    /**
     * 发起心跳请求
     */
    private void startHeartbeat() {
        // One HeartbeatTask is reused so that removeCallbacks can find the instance posted
        // earlier.
        if (heartbeatTask == null) {
            heartbeatTask = new HeartbeatTask();
        }
        // A reconnect opens the socket again: the beat already running is replaced, not doubled.
        handler.removeCallbacks(heartbeatTask);
        // The first beat goes out 10 seconds after the socket opens, not immediately.
        handler.postDelayed(heartbeatTask, 10 * 1000);
    }

    /**
     * Re-posts itself every 10 seconds only while both the session id and the user id are stored;
     * once either is empty the loop ends and only the next startHeartbeat restarts it. Just the
     * uid is sent; the session id only acts as a gate.
     */
    class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            String phpsessid = PreferenceHelper.getInstance().getString("phpsessid", "");
            String userId = SpUtils.getInstance().getString("userId", "");
            SocketHeartBean heartBean = new SocketHeartBean();
            heartBean.setUid(userId);
            if (!TextUtils.isEmpty(phpsessid) && !TextUtils.isEmpty(userId)) {
                send(gson.toJson(heartBean));
                handler.postDelayed(this, 10 * 1000);
            }
        }
    }

    /**
     * 发起房间心跳请求
     */
    private void sendRoomHeartbeat(String roomId) {
        // Builds {"type":"heartbeatroom","data":{"roomId":roomId}} for the socket.
        JSONObject object = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            object.put("type", "heartbeatroom");
            dataObject.put("roomId", roomId);
            object.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(object.toString());
        HashMap<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        // Each beat also posts the same roomId over HTTP to room/heartbeatroom; both the success
        // and the error result are ignored.
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(Object error) {

            }
        }, map, "room/heartbeatroom");
    }

    /**
     * Only one room is beaten at a time: starting with a new roomId replaces the old one. The
     * first beat is sent at once, then every 5 seconds.
     */
    public void startRoomHeartbeat(String roomId) {
        if (roomTask == null) {
            roomTask = new RoomHeartbeatTask();
        }
        roomTask.setRoomId(roomId);
        handler.removeCallbacks(roomTask);
        handler.post(roomTask);
    }

    public void stopRoomHeartbeat(String roomId) {
        // Cancels only when roomId matches the current room, so a late stop for a room already
        // left does not end the beat of the room now active. roomId must not be null, since equals
        // is called on it.
        if (roomTask != null && roomId.equals(roomTask.getRoomId())) {
            handler.removeCallbacks(roomTask);
        }
    }

    class RoomHeartbeatTask implements Runnable {
        private String roomId;

        public RoomHeartbeatTask() {

        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomId() {
            return roomId;
        }

        @Override
        public void run() {
            sendRoomHeartbeat(roomId);
            // Reschedules with no condition; only stopRoomHeartbeat or disconnect ends the loop.
            handler.postDelayed(this, 5000);
        }
    }

    /**
     * 发起登录
     */
    private void login() {
        // Reads the same two stored values as HeartbeatTask and needs both before sending.
        String phpsessid = PreferenceHelper.getInstance().getString("phpsessid", "");
        String userId = SpUtils.getInstance().getString("userId", "");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(phpsessid)) {
            return;
        }
        SocketLoginBean loginBean = new SocketLoginBean();
        loginBean.setToken(phpsessid);
        loginBean.setUid(userId);
        String content = gson.toJson(loginBean);
        // Goes straight to RxWebSocket rather than through send, so an exception here is not
        // caught in this method.
        com.dhh.websocket.RxWebSocket.send(url, content);
    }

    /**
     * 消息分发
     */
    private void dispatchMessage(String message) {
        FileLogger.logInfo("MyWebSocket", "message: " + message);
        // This first parse reads only the type. Each case then parses the whole message again with
        // a TypeToken so Gson knows the generic data type. A type with no case is dropped. A null
        // type throws in the switch, and the catch in onMessage handles it.
        SocketBaseBean baseBean = gson.fromJson(message, SocketBaseBean.class);
        switch (baseBean.getType()) {
            // Both types carry the same MatchOrderBean payload.
            case "match":
            case "call.list":
                Type orderType = new TypeToken<SocketBaseBean<MatchOrderBean>>() {
                }.getType();
                SocketBaseBean<MatchOrderBean> orderBean = gson.fromJson(message, orderType);
                MatchOrderBean matchOrderInfo = orderBean.getData();
                EventBus.getDefault().post(matchOrderInfo);
                break;
            case "match.success":
            case "clickGrab":
            case "accept.call":
                // isMatch stays true only for "match.success"; for "clickGrab" or "accept.call" it
                // becomes false before being stored on the bean.
                boolean isMatch = true;//是否从匹配进入房间
                if (!baseBean.getType().equals("match.success")) {
                    isMatch = false;
                }
                Type matchSuccessType = new TypeToken<SocketBaseBean<MatchSuccessInfoBean>>() {
                }.getType();
                SocketBaseBean<MatchSuccessInfoBean> matchBean = gson.fromJson(message, matchSuccessType);
                MatchSuccessInfoBean matchSuccessInfoBean = matchBean.getData();
                // data must be present, or setMatch throws and the catch in onMessage drops the
                // message.
                matchSuccessInfoBean.setMatch(isMatch);
                EventBus.getDefault().post(matchSuccessInfoBean);
                break;
            case "recharge":
                Type rechargeSuccessType = new TypeToken<SocketBaseBean<RechargeSocketBean>>() {
                }.getType();
                SocketBaseBean<RechargeSocketBean> socketBaseBean = gson.fromJson(message, rechargeSuccessType);
                RechargeSocketBean bean = socketBaseBean.getData();
                EventBus.getDefault().post(bean);
                break;
            case "match.queue":
                Type matchNumType = new TypeToken<SocketBaseBean<MatchWaitNum>>() {
                }.getType();
                SocketBaseBean<MatchWaitNum> matchNumBean = gson.fromJson(message, matchNumType);
                MatchWaitNum matchWaitNum = matchNumBean.getData();
                EventBus.getDefault().post(matchWaitNum);
                break;
            // Three types post the same bean class, so subscribers cannot tell them apart by class
            // alone.
            case "cancelMatch":
            case "base.cancel.call":
            case "signOut":
                Type cancelMatchType = new TypeToken<SocketBaseBean<CancelMatchBean>>() {
                }.getType();
                SocketBaseBean<CancelMatchBean> cancelBaseBean = gson.fromJson(message, cancelMatchType);
                CancelMatchBean cancelMatchBean = cancelBaseBean.getData();
                EventBus.getDefault().post(cancelMatchBean);
                break;
            // Separate from base.cancel.call, which maps to CancelMatchBean above.
            case "cancel.call":
                Type leaveSuccessType = new TypeToken<SocketBaseBean<CallCancelBean>>() {
                }.getType();
                SocketBaseBean<CallCancelBean> leaveSuccessBean = gson.fromJson(message, leaveSuccessType);
                CallCancelBean callCancelBean = leaveSuccessBean.getData();
                EventBus.getDefault().post(callCancelBean);
                break;
            case "live.anchor":
                Type anchorType = new TypeToken<SocketBaseBean<AnchorStatusBean>>() {
                }.getType();
                SocketBaseBean<AnchorStatusBean> anchorStatusBeanSocketBaseBean = gson.fromJson(message, anchorType);
                AnchorStatusBean anchorStatusBean = anchorStatusBeanSocketBaseBean.getData();
                EventBus.getDefault().post(anchorStatusBean);
                break;
            case "live.room":
                Type liveRoomType = new TypeToken<SocketBaseBean<LiveHeartBean>>() {
                }.getType();
                SocketBaseBean<LiveHeartBean> liveHeartBeanSocketBaseBean = gson.fromJson(message, liveRoomType);
                LiveHeartBean liveHeartBean = liveHeartBeanSocketBaseBean.getData();
                EventBus.getDefault().post(liveHeartBean);
                break;
            case "gift.popup":
                Type popGiftType = new TypeToken<SocketBaseBean<GiftPopBean>>() {
                }.getType();
                SocketBaseBean<GiftPopBean> popGiftBeanSocketBaseBean = gson.fromJson(message, popGiftType);
                GiftPopBean giftPopBean = popGiftBeanSocketBaseBean.getData();
                EventBus.getDefault().post(giftPopBean);
                break;
            case "inviteUnlock":
                Type inviteUnLockType = new TypeToken<SocketBaseBean<WxRecommendBean>>() {
                }.getType();
                SocketBaseBean<WxRecommendBean> inviteUnLockBeanSocketBaseBean = gson.fromJson(message, inviteUnLockType);
                WxRecommendBean wxRecommendBean = inviteUnLockBeanSocketBaseBean.getData();
                EventBus.getDefault().post(wxRecommendBean);
                break;
            case "call.launch":
                Type liveCallType = new TypeToken<SocketBaseBean<LiveCallBean>>() {
                }.getType();
                SocketBaseBean<LiveCallBean> liveCallBeanSocketBaseBean = gson.fromJson(message, liveCallType);
                LiveCallBean liveCallBean = liveCallBeanSocketBaseBean.getData();
                EventBus.getDefault().post(liveCallBean);
                break;
            // The payload goes straight into RechargeRefreshEvent, which has cancel and uid
            // fields.
            case "recharge.refresh":
                Type rechargeRefreshType = new TypeToken<SocketBaseBean<RechargeRefreshEvent>>() {
                }.getType();
                SocketBaseBean<RechargeRefreshEvent> rechargeRefreshEvent = gson.fromJson(message, rechargeRefreshType);
                RechargeRefreshEvent event = rechargeRefreshEvent.getData();
                EventBus.getDefault().post(event);
                break;
            // sendMsg is parsed as a whole message, not through a data field. UpdateMsgCountEvent
            // is posted after the message bean.
            case "sendMsg":
                Type messageType = new TypeToken<MessageSocketBean>() {
                }.getType();
                MessageSocketBean messageSocketBean = gson.fromJson(message, messageType);
                EventBus.getDefault().post(messageSocketBean);
                EventBus.getDefault().post(new UpdateMsgCountEvent());
                break;
            case "close.room"://关闭房间
                Type closeRoomType = new TypeToken<SocketBaseBean<LiveCloseSocketBean>>() {
                }.getType();
                SocketBaseBean<LiveCloseSocketBean> closeBaseBean = gson.fromJson(message, closeRoomType);
                LiveCloseSocketBean closeBean = closeBaseBean.getData();
                // Only this case skips a missing data object; the other cases pass getData's
                // result to post without a check.
                if (closeBean != null) {
                    EventBus.getDefault().post(closeBean);
                }
                break;
        }
    }

    public void disconnect() {
        // The field is read and cleared before dispose, so a second disconnect finds null and
        // disposes nothing.
        Disposable disposable = connection;
        connection = null;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // A null token removes every pending callback and message on this Handler, which stops the
        // user heartbeat and the room heartbeat together.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends on the connection for the current url; a failure is only printed, and the message is
     * not queued or retried here.
     */
    public void send(String message) {
        try {
            com.dhh.websocket.RxWebSocket.send(url, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
