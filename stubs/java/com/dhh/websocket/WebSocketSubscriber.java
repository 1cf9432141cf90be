// Stand-in for RxWebSocket 2.x (com.dhh:websocket2, not served): the Observer the app subscribes
// to RxWebSocket.get(url), split into onOpen/onMessage/onReconnect/onClose as the app overrides them.
package com.dhh.websocket;

import android.support.annotation.NonNull;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.WebSocket;
import okio.ByteString;

/**
 * Routes each event to one hook, checking open, then text, then binary, then reconnect; an error
 * is logged and then, as completion does, calls onClose.
 */
public abstract class WebSocketSubscriber implements Observer<WebSocketInfo> {
    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(WebSocketInfo info) {
        if (info.isOnOpen()) {
            onOpen(info.getWebSocket());
        } else if (info.getStringMsg() != null) {
            onMessage(info.getStringMsg());
        } else if (info.getByteStringMsg() != null) {
            onMessage(info.getByteStringMsg());
        } else if (info.isOnReconnect()) {
            onReconnect();
        }
    }

    @Override
    public final void onError(Throwable e) {
        Log.w("RxWebSocket", "socket error", e);
        onClose();
    }

    @Override
    public final void onComplete() {
        onClose();
    }

    public void onOpen(@NonNull WebSocket webSocket) {
    }

    public void onMessage(@NonNull String text) {
    }

    public void onMessage(@NonNull ByteString bytes) {
    }

    protected void onReconnect() {
    }

    protected void onClose() {
    }
}
