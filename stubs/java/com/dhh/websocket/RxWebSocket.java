// Stand-in for RxWebSocket 2.x (com.dhh:websocket2, not served): setConfig/get/send/asyncSend as
// the app calls them, built on OkHttp's own WebSocket. get(url) opens one socket per url, shared by
// its subscribers; it is closed when the last one goes, and reopened after the configured interval
// whenever it fails or the server closes it. Events reach subscribers on the main thread.
package com.dhh.websocket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class RxWebSocket {
    private static final String TAG = "RxWebSocket";
    private static Config config = new Config.Builder().build();
    private static OkHttpClient client;
    private static Scheduler mainThread;
    private static final Map<String, Observable<WebSocketInfo>> observables = new ConcurrentHashMap<>();
    private static final Map<String, WebSocket> webSockets = new ConcurrentHashMap<>();

    public static void setConfig(Config config) {
        RxWebSocket.config = config;
    }

    public static synchronized Observable<WebSocketInfo> get(final String url) {
        Observable<WebSocketInfo> observable = observables.get(url);
        if (observable == null) {
            final Config cfg = config;
            observable = Observable.create(new SocketOnSubscribe(url))
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Observable<Throwable> errors) {
                            return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
                                @Override
                                public ObservableSource<?> apply(Throwable t) {
                                    log("reconnect in " + cfg.reconnectInterval + " " + cfg.reconnectIntervalTimeUnit + ": " + t);
                                    return Observable.timer(cfg.reconnectInterval, cfg.reconnectIntervalTimeUnit);
                                }
                            });
                        }
                    })
                    .observeOn(mainThread())
                    .share();
            observables.put(url, observable);
        }
        return observable;
    }

    /** Sends on the socket of url if it is open; otherwise the message is dropped. */
    public static void send(String url, String msg) {
        WebSocket webSocket = webSockets.get(url);
        if (webSocket != null) {
            webSocket.send(msg);
        } else {
            log("send dropped, no open socket for " + url);
        }
    }

    /** Sends on the socket of url, opening it first if needed. */
    public static void asyncSend(String url, final String msg) {
        get(url).filter(new Predicate<WebSocketInfo>() {
            @Override
            public boolean test(WebSocketInfo info) {
                return info.getWebSocket() != null && !info.isOnReconnect();
            }
        }).take(1).subscribe(new Consumer<WebSocketInfo>() {
            @Override
            public void accept(WebSocketInfo info) {
                info.getWebSocket().send(msg);
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static synchronized Scheduler mainThread() {
        if (mainThread == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            mainThread = Schedulers.from(new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            });
        }
        return mainThread;
    }

    private static void log(String msg) {
        if (config.showLog) {
            Log.d(TAG, msg);
        }
    }

    private static final class SocketOnSubscribe implements ObservableOnSubscribe<WebSocketInfo> {
        private final String url;

        SocketOnSubscribe(String url) {
            this.url = url;
        }

        @Override
        public void subscribe(final ObservableEmitter<WebSocketInfo> emitter) {
            log("connect " + url);
            final WebSocket webSocket = client().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    webSockets.put(url, webSocket);
                    emitter.onNext(new WebSocketInfo(webSocket, null, null, true, false));
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    emitter.onNext(new WebSocketInfo(webSocket, text, null, false, false));
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    emitter.onNext(new WebSocketInfo(webSocket, null, bytes, false, false));
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    webSocket.close(code, reason);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    lost(webSocket, new IOException("closed by server: " + code + " " + reason));
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    lost(webSocket, t);
                }

                private void lost(WebSocket webSocket, Throwable t) {
                    webSockets.remove(url, webSocket);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(new WebSocketInfo(webSocket, null, null, false, true));
                        emitter.tryOnError(t);
                    }
                }
            });
            emitter.setCancellable(new Cancellable() {
                @Override
                public void cancel() {
                    webSockets.remove(url, webSocket);
                    webSocket.close(1000, null);
                    log("closed " + url);
                }
            });
        }
    }
}
