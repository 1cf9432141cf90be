// Stand-in for the app's backend (not available): a small working server on 127.0.0.1 (OkHttp
// MockWebServer with a Dispatcher) that keeps its state in memory, seeded from stub-server-seed.json,
// and serves the app's API, its websocket, the OSS upload path and a few pages from one port.
// Start alone: java ... com.talrotro.stub.server.StubServer [port]   (prints its URL)
package com.talrotro.stub.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

public class StubServer {
    private static volatile boolean quiet = Boolean.getBoolean("stubserver.quiet");
    /** MockWebServer logs each request at INFO; the server's own log lines say the same with the form fields. */
    private static final java.util.logging.Logger MWS_LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    static {
        MWS_LOG.setLevel(java.util.logging.Level.WARNING);
    }
    private final State state;
    private final ApiDispatcher api;
    private final SocketHub hub;
    private MockWebServer server;
    private ScheduledExecutorService ticker;

    /** A server seeded from the class-path resource stub-server-seed.json (or stubs/server/resources/). */
    public StubServer() {
        this(null);
    }

    /** A server seeded from the given JSON file (null: the default seed). */
    public StubServer(Path seedFile) {
        state = State.load(seedFile);
        api = new ApiDispatcher(state);
        hub = new SocketHub(state, api);
        api.hub = hub;
    }

    /** Binds 127.0.0.1 on a free port. */
    public StubServer start() throws IOException {
        return start(0);
    }

    /** Binds 127.0.0.1 on the given port (0: a free one). */
    public synchronized StubServer start(int port) throws IOException {
        server = new MockWebServer();
        server.setDispatcher(api);
        server.start(InetAddress.getByName("127.0.0.1"), port);
        RUNNING.add(this);
        api.bind("127.0.0.1", server.getPort());
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stub-server-ticker");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleAtFixedRate(() -> {
            try {
                synchronized (state) { api.tick(); }
            } catch (Exception e) {
                log("tick failed: " + e);
            }
        }, 1, 1, TimeUnit.SECONDS);
        log("stub server at " + url());
        return this;
    }

    /** http://127.0.0.1:PORT, the value the app's apiDomain preference takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public int port() {
        return server.getPort();
    }

    public synchronized void shutdown() {
        RUNNING.remove(this);
        if (ticker != null) ticker.shutdownNow();
        hub.closeAll();
        try {
            if (server != null) server.shutdown();
        } catch (IOException e) {
            log("shutdown: " + e);
        }
    }

    // ---------------------------------------------------------------- read-outs and back-office acts for runs
    /** The last login code made for this mobile (null if none). Also GET /_test/code?mobile=... */
    public String lastCode(String mobile) {
        return state.codes.get(mobile);
    }

    /** The user's profile as getMyInfo answers it (null if unknown). Also GET /_test/user?uid=... */
    public JsonObject user(String uid) {
        synchronized (state) {
            return state.users.containsKey(uid) ? api.userInfo(state.users.get(uid)) : null;
        }
    }

    /** The uid that owns a PHPSESSID, or null. */
    public String sessionUser(String phpsessid) {
        return state.sessions.get(phpsessid);
    }

    /** Ids of the unpaid orders of a user (recharge/coin, recharge/vip). */
    public List<String> unpaidOrders(String uid) {
        List<String> out = new ArrayList<>();
        synchronized (state) {
            for (State.Order o : state.orders.values()) if (o.uid.equals(uid) && !o.paid) out.add(o.id);
        }
        return out;
    }

    /** Marks an order paid (a run's own act; nothing else pays) and credits it. Also GET /_test/pay?orderId=... */
    public boolean markPaid(String orderId) {
        synchronized (state) { return api.markPaid(orderId); }
    }

    /** Sets an anchor's certification result ("2" passed, "0"/"3" failed) and pushes live.anchor. Also GET /_test/auth?uid=&status=&remark= */
    public boolean setAuthStatus(String uid, String status, String remark) {
        synchronized (state) { return api.approve(uid, status, remark); }
    }

    /** Every websocket text pushed to a user so far, oldest first. Also GET /_test/pushed?uid=... */
    public List<String> pushedTo(String uid) {
        return new ArrayList<>(hub.pushed.getOrDefault(uid, new ArrayList<>()));
    }

    public boolean online(String uid) {
        return hub.online(uid);
    }

    /** Closes the user's websockets from the server's side, as a restart of the socket service would (a run's own act). */
    public void dropSockets(String uid) {
        hub.drop(uid);
    }

    /** A stored upload (key as in the URL after the bucket), or null. */
    public byte[] file(String key) {
        return state.files.get(key);
    }

    /** Lines this server logged while it ran (codes sent, logins, orders, unknown paths...). */
    public List<String> logLines() {
        synchronized (log) { return new ArrayList<>(log); }
    }

    private static final Set<StubServer> RUNNING = new CopyOnWriteArraySet<>();
    private final List<String> log = new ArrayList<>();

    static void log(String line) {
        for (StubServer running : RUNNING) {
            synchronized (running.log) {
                running.log.add(line);
                if (running.log.size() > 5000) running.log.remove(0);
            }
        }
        if (!quiet) System.out.println("[stub-server] " + line);
    }

    public static void setQuiet(boolean q) {
        quiet = q;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path seed = args.length > 1 ? Paths.get(args[1]) : null;
        StubServer s = new StubServer(seed).start(port);
        System.out.println(s.url());
        Runtime.getRuntime().addShutdownHook(new Thread(s::shutdown));
        Thread.currentThread().join();
    }
}
