// Stand-in for the app's backend (not available): the in-memory state of the stub server, seeded from
// stub-server-seed.json. Every answer the dispatcher gives is computed from what is held here.
package com.talrotro.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class State {
    static final Gson GSON = new Gson();

    public static class User {
        public String id, mobile, openId, userType = "1", sex = "0", nickname = "", userIcon = "", birthday = "";
        public String jobs = "", interest = "", wxnumber = "", signature = "", voiceSignature = "", voiceSignatureTime = "";
        public String videoPrice = "40", wxPrice = "100", isVip = "0", vipLevel = "0", authStatus = "", authRemark = "";
        public String isPerfection = "0", isBase = "0", likeTag = "", payRealname = "", payAccount = "";
        public long userCoin, vipExpire, income, incomeTotal, withdrawn, shareIncome, lotteryMoney, createdAt;
        public double lat, lng;
        public boolean guideDone;
        public Set<String> guides = new HashSet<>();
        public List<String> tags = new ArrayList<>();
        public List<Media> photos = new ArrayList<>(), videos = new ArrayList<>();
        public Set<String> attention = new LinkedHashSet<>(), blacklist = new LinkedHashSet<>();
        public Set<String> tasksReceived = new HashSet<>();
        /** review state of an anchor's edited fields (userIconStatus, nicknameStatus...): "1" reviewing, "2" failed, "3" passed (the default) */
        public Map<String, String> reviews = new HashMap<>();
    }

    public static class Media { public String id, url, cover, duration, checkStatus = "1"; }

    public static class Message {
        public long id, createTime; public String from, to, type, msg, roomId; public JsonObject info; public boolean read;
    }

    public static class Room {
        public String id, type, payer, anchor, from, to; public long price, startMillis, endMillis, chargedMinutes, videoCoin, giftCoin;
        public Set<String> joined = new HashSet<>(); public String status = "1";
    }

    public static class Call { public String id, from, to, payer, anchor, status = "ringing"; public long price, createdAt; }

    public static class Order { public String id, uid, kind, rechargeId, payType, money; public boolean paid; public long createdAt; }

    public static class Queued { public String uid, overSeas, isVip; public long price, since; public boolean announced; }

    public static class Record { public String owner, peer, type; public long time; public String extra; public long amount;
        Record(String owner, String peer, String type, long time) { this.owner = owner; this.peer = peer; this.type = type; this.time = time; } }

    // ---- data ----
    final JsonObject seed;
    final JsonObject config;
    final String bucket;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();      // PHPSESSID -> uid
    final Map<String, String> codes = new ConcurrentHashMap<>();         // mobile -> last code sent
    final List<Message> messages = new ArrayList<>();
    final Map<String, Long> cleared = new HashMap<>();                   // owner|peer -> last cleared message id
    final Set<String> tops = new HashSet<>(), tipClosed = new HashSet<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, Call> calls = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Queued> userQueue = new ArrayList<>(), anchorQueue = new ArrayList<>();
    final List<Record> visits = new ArrayList<>(), callRecords = new ArrayList<>(), incomes = new ArrayList<>(),
            withdrawals = new ArrayList<>(), greets = new ArrayList<>(), complaints = new ArrayList<>(), coinLedger = new ArrayList<>(),
            onlineSpans = new ArrayList<>();                               // socket sessions: time = login millis, amount = millis online
    final List<JsonObject> lottery = new ArrayList<>(), systemMessages = new ArrayList<>();
    final Set<String> wxBought = new HashSet<>();                        // buyer|anchor
    final Map<String, String> giftKeys = new HashMap<>();                // gift.popup key -> uid|anchor
    final Map<String, byte[]> files = new ConcurrentHashMap<>();         // object key -> bytes
    final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    final Map<String, String> stsTokens = new ConcurrentHashMap<>();     // accessKeyId -> securityToken
    final List<String> log = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final AtomicLong nextUid = new AtomicLong(30001);

    State(JsonObject seed) {
        this.seed = seed;
        this.config = seed.getAsJsonObject("config");
        this.bucket = str(seed, "bucket", "stub-bucket");
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject plain = o.deepCopy();
            plain.remove("photos");
            plain.remove("videos");
            User u = GSON.fromJson(plain, User.class);
            u.photos = new ArrayList<>();
            u.videos = new ArrayList<>();
            if (u.guides == null) u.guides = new HashSet<>();
            if (u.tags == null) u.tags = new ArrayList<>();
            if (u.attention == null) u.attention = new LinkedHashSet<>();
            if (u.blacklist == null) u.blacklist = new LinkedHashSet<>();
            if (u.tasksReceived == null) u.tasksReceived = new HashSet<>();
            if (o.has("birthdayYear")) {
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                c.clear();
                c.set(o.get("birthdayYear").getAsInt(), Calendar.JUNE, 1);
                u.birthday = String.valueOf(c.getTimeInMillis() / 1000);
            }
            if (o.has("vipDays")) u.vipExpire = now / 1000 + o.get("vipDays").getAsLong() * 86400;
            if (o.has("photos")) for (JsonElement p : o.getAsJsonArray("photos")) u.photos.add(media(p.getAsString(), null, null));
            if (o.has("videos")) for (JsonElement v : o.getAsJsonArray("videos")) {
                JsonObject vo = v.getAsJsonObject();
                u.videos.add(media(str(vo, "videoUrl", ""), str(vo, "videoCover", ""), str(vo, "videoDuration", "0")));
            }
            u.createdAt = now - 30L * 86400_000;
            users.put(u.id, u);
        }
        for (JsonElement e : arr(seed, "follows")) users.get(e.getAsJsonArray().get(0).getAsString()).attention.add(e.getAsJsonArray().get(1).getAsString());
        for (JsonElement e : arr(seed, "visits")) {
            JsonArray a = e.getAsJsonArray();
            visits.add(new Record(a.get(0).getAsString(), a.get(1).getAsString(), "visit", now - a.get(2).getAsLong() * 86400_000 - 3600_000));
        }
        for (JsonElement e : arr(seed, "messages")) {
            JsonArray a = e.getAsJsonArray();
            Message m = addMessage(a.get(0).getAsString(), a.get(1).getAsString(), "0", a.get(2).getAsString(), null, null);
            m.createTime = now / 1000 - a.get(3).getAsLong() * 86400;
        }
        for (JsonElement e : arr(seed, "systemMessages")) {
            JsonObject o = e.getAsJsonObject();
            systemMessages.add(obj("content", str(o, "content", ""), "recivieTime", String.valueOf((now - o.get("daysAgo").getAsLong() * 86400_000) / 1000)));
        }
        for (JsonElement e : arr(seed, "onlineToday")) {
            JsonArray a = e.getAsJsonArray();
            Record r = new Record(a.get(0).getAsString(), null, "online", now - a.get(1).getAsLong() * 60_000);
            r.amount = now - r.time;
            onlineSpans.add(r);
        }
        for (JsonElement e : arr(seed, "lottery")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("create_time", (now - o.remove("daysAgo").getAsLong() * 86400_000) / 1000);
            lottery.add(o);
        }
    }

    static State load(Path seedFile) {
        try {
            if (seedFile != null) {
                try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) { return new State(new JsonParser().parse(r).getAsJsonObject()); }
            }
            InputStream in = State.class.getResourceAsStream("/stub-server-seed.json");
            if (in == null) {
                Path p = Paths.get("stubs/server/resources/stub-server-seed.json");
                in = Files.newInputStream(p);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return new State(new JsonParser().parse(r).getAsJsonObject()); }
        } catch (Exception e) {
            throw new IllegalStateException("stub server: cannot read its seed data", e);
        }
    }

    // ---- helpers ----
    String newId(String prefix) { return prefix + ids.incrementAndGet(); }

    Media media(String url, String cover, String duration) {
        Media m = new Media(); m.id = String.valueOf(ids.incrementAndGet()); m.url = url; m.cover = cover; m.duration = duration; return m;
    }

    User newUser() {
        User u = new User();
        u.id = String.valueOf(nextUid.getAndIncrement());
        u.nickname = "用户" + u.id;
        u.createdAt = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    User byMobile(String mobile) { for (User u : users.values()) if (mobile.equals(u.mobile)) return u; return null; }

    User byOpenId(String openId) { for (User u : users.values()) if (openId.equals(u.openId)) return u; return null; }

    boolean isAnchor(User u) { return "2".equals(u.userType); }

    boolean vip(User u) {
        if (!"1".equals(u.isVip)) return false;
        return "1".equals(u.vipLevel) || u.vipExpire * 1000 > System.currentTimeMillis();
    }

    Message addMessage(String from, String to, String type, String msg, JsonObject info, String roomId) {
        Message m = new Message();
        m.id = ids.incrementAndGet(); m.from = from; m.to = to; m.type = type; m.msg = msg == null ? "" : msg;
        m.info = info; m.roomId = roomId == null ? "" : roomId; m.createTime = System.currentTimeMillis() / 1000;
        messages.add(m);
        return m;
    }

    List<Message> conversation(String a, String b) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) if ((m.from.equals(a) && m.to.equals(b)) || (m.from.equals(b) && m.to.equals(a))) out.add(m);
        return out;
    }

    Room activeRoomOf(String uid) {
        for (Room r : rooms.values()) if (!"3".equals(r.status) && (uid.equals(r.payer) || uid.equals(r.anchor))) return r;
        return null;
    }

    Call ringingCallOf(String uid) {
        for (Call c : calls.values()) if ("ringing".equals(c.status) && (uid.equals(c.from) || uid.equals(c.to))) return c;
        return null;
    }

    static boolean sameDay(long millisA, long millisB) {
        TimeZone tz = TimeZone.getTimeZone("GMT+8");
        return (millisA + tz.getOffset(millisA)) / 86400_000 == (millisB + tz.getOffset(millisB)) / 86400_000;
    }

    String cfg(String key, String def) { return str(config, key, def); }

    long cfgLong(String key, long def) { try { return Long.parseLong(cfg(key, String.valueOf(def))); } catch (Exception e) { return def; } }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    static JsonArray arr(JsonObject o, String key) { return o.has(key) ? o.getAsJsonArray(key) : new JsonArray(); }

    /** obj("k", v, "k2", v2...) with v a String, Number, Boolean, JsonElement, Collection or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) { JsonArray a = new JsonArray(); for (Object x : (Iterable<?>) v) a.add(el(x)); return a; }
        return new JsonPrimitive(String.valueOf(v));
    }
}
