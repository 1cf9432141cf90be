// Stand-in for the app's backend (not available): the request dispatcher of the stub server. One switch
// over the paths the app posts (<apiDomain>/<path>, form fields, answer {code,msg,data}), plus the OSS
// signer and PutObject/GET of stored files, a few HTML pages, and /_test/ read-outs for runs. Each answer
// is computed from State and the request; the session is the PHPSESSID cookie set at login.
package com.talrotro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static com.talrotro.stub.server.State.obj;

public class ApiDispatcher extends Dispatcher {
    final State s;
    SocketHub hub;
    String base = "http://127.0.0.1";
    String host = "127.0.0.1";
    int port;
    private final SecureRandom rnd = new SecureRandom();

    ApiDispatcher(State state) {
        this.s = state;
    }

    void bind(String host, int port) {
        this.host = host;
        this.port = port;
        this.base = "http://" + host + ":" + port;
    }

    String picDomain() { return base + "/" + s.bucket; }

    String pic(String v) { return v == null || v.isEmpty() || v.startsWith("http") ? (v == null ? "" : v) : picDomain() + "/" + v; }

    String page(String name) { return base + "/page/" + name + ".html"; }

    // ------------------------------------------------------------------ entry
    @Override
    public MockResponse dispatch(RecordedRequest req) {
        if ("websocket".equalsIgnoreCase(req.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(hub.newListener());
        }
        String full = req.getPath() == null ? "/" : req.getPath();
        int q = full.indexOf('?');
        String path = (q < 0 ? full : full.substring(0, q)).replaceAll("^/+", "");
        Map<String, String> p = new LinkedHashMap<>();
        if (q >= 0) parseForm(full.substring(q + 1), p);
        String method = req.getMethod();
        try {
            if (path.startsWith(s.bucket + "/")) {
                String key = decode(path.substring(s.bucket.length() + 1));
                if ("PUT".equals(method)) return putObject(req, key);
                return getObject(key);
            }
            if (path.equals("upload/sign")) return sts();
            if ("PUT".equals(method)) return putObject(req, decode(path));  // through the bucket's custom domain
            if (path.startsWith("page/")) return html(path.substring(5).replace(".html", ""), p);
            if (path.equals("download/app.apk")) return apk();
            if (path.startsWith("_test/")) synchronized (s) { return test(path.substring(6), p); }
            if ("POST".equals(method)) {
                String type = req.getHeader("Content-Type");
                if (type == null || type.contains("form")) parseForm(req.getBody().readUtf8(), p);
            }
            String sid = cookie(req.getHeader("Cookie"), "PHPSESSID");
            MockResponse r;
            synchronized (s) { r = api(path, p, sid); }
            StubServer.log(method + " /" + path + " " + p + " -> " + r.getStatus());
            return r;
        } catch (Exception e) {
            StubServer.log("error on /" + path + ": " + e);
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody("stub server error: " + e);
        }
    }

    // ------------------------------------------------------------------ the API
    private MockResponse api(String path, Map<String, String> p, String sid) {
        String key = path.toLowerCase(Locale.ROOT);
        String sessionUid = sid == null ? null : s.sessions.get(sid);
        State.User me = sessionUid == null ? null : s.users.get(sessionUid);
        switch (key) {
            case "init/getconfig": return ok(config(me));
            case "login/code": return sendCode(p.get("mobile"));
            case "login/mobile": {
                String mobile = p.get("mobile");
                if (mobile == null || !p.getOrDefault("code", "").equals(s.codes.get(mobile))) return fail("1", "验证码错误");
                s.codes.remove(mobile);
                State.User u = s.byMobile(mobile);
                if (u == null) { u = s.newUser(); u.mobile = mobile; }
                return login(u);
            }
            case "login/third": {
                String openId = p.getOrDefault("openId", "");
                if (openId.isEmpty() || p.getOrDefault("accessToken", "").isEmpty()) return fail("1", "授权失败");
                String full = p.getOrDefault("type", "0") + ":" + openId;
                State.User u = s.byOpenId(openId);
                if (u == null) u = s.byOpenId(full);
                if (u == null) { u = s.newUser(); u.openId = full; }
                return login(u);
            }
            default: break;
        }
        if (me == null) return fail("1004", "登录已失效，请重新登录");
        String forced = forcedCode(me, key);
        if (forced != null) return fail(forced, "请先完善资料");
        switch (key) {
            case "login/logout": s.sessions.remove(sid); return ok(null);
            // ---------------- Account
            case "account/checkoutinfo": {
                boolean share = "share".equals(p.get("type"));
                long bal = share ? me.shareIncome : me.income;
                return ok(obj("balance", bal, "amount", share ? me.shareIncome : me.incomeTotal, "incomeCheckout", me.withdrawn, "actualBalance", bal,
                        "checkoutRealname", me.payRealname, "checkoutAccount", me.payAccount, "shareReg", "0",
                        "lotteryMoney", me.lotteryMoney));
            }
            case "account/checkout": {
                boolean share = "share".equals(p.get("type"));
                long money = (long) parseDouble(p.get("money"));
                long bal = share ? me.shareIncome : me.income;
                if (me.payAccount == null || me.payAccount.isEmpty()) return fail("1", "请先绑定支付宝账号");
                if (money < 1000) return fail("1", "每次最少提现10元");
                if (money > bal) return fail("1", "可提现余额不足");
                if (share) me.shareIncome -= money; else me.income -= money;
                me.withdrawn += money;
                State.Record r = new State.Record(me.id, null, "withdraw", System.currentTimeMillis());
                r.amount = money; r.extra = "提现到支付宝 " + me.payAccount;
                s.withdrawals.add(r);
                return ok(obj("balance", share ? me.shareIncome : me.income));
            }
            case "account/userincome": {
                List<JsonElement> l = new ArrayList<>();
                for (State.Record r : newestFirst(s.incomes)) if (r.owner.equals(me.id))
                    l.add(obj("createTime", String.valueOf(r.time / 1000), "incomeMoney", String.valueOf(r.amount), "remark", r.extra, "type", r.type));
                return ok(page(l, p));
            }
            case "account/coindetail": {
                List<JsonElement> l = new ArrayList<>();
                for (State.Record r : s.coinLedger) if (r.owner.equals(me.id))
                    l.add(0, obj("ftype", r.type, "createTime", String.valueOf(r.time / 1000), "coin", String.valueOf(r.amount)));
                return ok(page(l, p));
            }
            case "account/checkoutlist": {
                List<JsonElement> l = new ArrayList<>();
                for (State.Record r : newestFirst(s.withdrawals)) if (r.owner.equals(me.id))
                    l.add(obj("createTime", String.valueOf(r.time / 1000), "money", String.valueOf(r.amount), "note", r.extra, "status", "0"));
                return ok(page(l, p));
            }
            // ---------------- Active
            case "active/roll": {
                List<JsonElement> l = new ArrayList<>();
                for (State.Order o : s.orders.values()) if (o.paid) l.add(obj("content", "用户" + mask(s.users.get(o.uid).nickname)
                        + ("vip".equals(o.kind) ? "开通了会员" : "充值了" + o.money + "元")));
                for (JsonElement e : State.arr(s.seed, "notices")) l.add(obj("content", e.getAsString()));
                return ok(page(l, p));
            }
            case "active/lotteryrecord": {
                List<JsonElement> l = new ArrayList<>();
                for (JsonObject o : s.lottery) if (me.id.equals(State.str(o, "uid", ""))) l.add(0, o);
                return ok(page(l, p));
            }
            case "active/addmobile": {
                if (!p.getOrDefault("mobile", "").matches("1\\d{10}")) return fail("1", "手机号码格式不正确");
                for (JsonObject o : s.lottery) if (me.id.equals(State.str(o, "uid", "")) && State.str(o, "id", "").equals(p.get("order"))) {
                    o.addProperty("mobile", p.getOrDefault("mobile", ""));
                    o.addProperty("status", "1");
                    return ok(null);
                }
                return fail("1", "记录不存在");
            }
            // ---------------- Attention / Blacklist / Complain / Feedback
            case "attention/add": {
                State.User u = s.users.get(p.getOrDefault("attentionUid", ""));
                if (u == null || u == me) return fail("1", "用户不存在");
                me.attention.add(u.id);
                return ok(obj("attentionNum", me.attention.size()));
            }
            case "attention/remove": me.attention.remove(p.getOrDefault("attentionUid", "")); return ok(obj("attentionNum", me.attention.size()));
            case "attention/list": {
                List<JsonElement> l = new ArrayList<>();
                List<String> ids = new ArrayList<>(me.attention);
                Collections.reverse(ids);
                for (String id : ids) { State.User u = s.users.get(id); if (u != null) l.add(obj("uid", u.id, "nickname", u.nickname, "userIcon", pic(u.userIcon), "signature", u.signature)); }
                return ok(page(l, p));
            }
            case "blacklist/addblacklist": {
                State.User u = s.users.get(p.getOrDefault("blackUid", ""));
                if (u == null || u == me) return fail("1", "用户不存在");
                me.blacklist.add(u.id);
                return ok(null);
            }
            case "blacklist/removeblack": me.blacklist.remove(p.getOrDefault("blackUid", "")); return ok(null);
            case "blacklist/list": {
                List<JsonElement> l = new ArrayList<>();
                for (String id : me.blacklist) { State.User u = s.users.get(id); if (u != null) l.add(ub(u)); }
                return ok(page(l, p));
            }
            case "complain/addcomplain": {
                if (!s.users.containsKey(p.getOrDefault("complainId", ""))) return fail("1", "用户不存在");
                State.Record r = new State.Record(me.id, p.get("complainId"), p.getOrDefault("type", ""), System.currentTimeMillis());
                r.extra = p.getOrDefault("content", "") + " | " + p.getOrDefault("pic", "");
                s.complaints.add(r);
                return ok(null);
            }
            case "feedback/questionlist": {
                List<JsonElement> l = new ArrayList<>();
                for (JsonElement e : faqQuestions(false)) l.add(e);
                return ok(page(l, p));
            }
            // ---------------- Match / grab / Call
            case "match/useranchormatch": return startMatch(me, p.getOrDefault("overSeas", "0"), p.getOrDefault("isVip", "0"));
            case "match/cancelmatch": leaveQueue(me.id, "cancelMatch"); return ok(null);
            case "grab/grablist":
            case "call/baselist": {
                List<JsonElement> l = new ArrayList<>();
                for (State.Queued qd : s.userQueue) l.add(ub(s.users.get(qd.uid)));
                return ok(page(l, p));
            }
            case "grab/click": {
                State.Queued qd = find(s.userQueue, p.getOrDefault("toUid", ""));
                if (qd == null) return fail("1", "该用户已被其他主播接走");
                if (!s.isAnchor(me) || s.activeRoomOf(me.id) != null) return fail("1", "当前不能接单");
                pair(qd, me, "clickGrab");
                return ok(null);
            }
            case "call/launchcall": return launchCall(me, s.users.get(p.getOrDefault("toUid", "")));
            case "call/acceptcall": {
                State.Call c = s.calls.get(p.getOrDefault("callId", ""));
                if (c == null || !"ringing".equals(c.status) || !c.to.equals(me.id)) return fail("1", "呼叫已结束");
                State.User payer = s.users.get(c.payer);
                if (payer.userCoin < c.price) return payer == me ? fail("2008", "余额不足") : fail("1", "对方余额不足");
                c.status = "accepted";
                State.Room r = createRoom("2", payer, s.users.get(c.anchor), c.price, c.from, c.to);
                s.userQueue.removeIf(x -> x.uid.equals(c.from) || x.uid.equals(c.to));
                s.anchorQueue.removeIf(x -> x.uid.equals(c.from) || x.uid.equals(c.to));
                JsonObject info = matchInfo(r);
                hub.push(c.from, "accept.call", info);
                hub.push(c.to, "accept.call", info);
                return ok(null);
            }
            case "call/cancelcall": {
                State.Call c = s.calls.get(p.getOrDefault("callId", ""));
                if (c != null && "ringing".equals(c.status) && (c.from.equals(me.id) || c.to.equals(me.id))) {
                    c.status = "cancelled";
                    JsonObject cancel = obj("callId", c.id, "cancal", c.from.equals(me.id) ? "1" : "2");
                    hub.push(c.from, "cancel.call", cancel);
                    hub.push(c.to, "cancel.call", cancel);
                }
                return ok(null);
            }
            case "call/inviteunlock": {
                State.User u = s.users.get(p.getOrDefault("toUid", ""));
                if (u == null) return fail("1", "用户不存在");
                hub.push(u.id, "inviteUnlock", obj("roomId", p.getOrDefault("roomId", ""), "fromUid", me.id));
                return ok(null);
            }
            // ---------------- Nearby / Novice
            case "nearby/redanchor": {
                String tag = p.getOrDefault("likeTag", "");
                List<State.User> l = new ArrayList<>();
                for (State.User u : s.users.values())
                    if (s.isAnchor(u) && "2".equals(u.authStatus) && !blocked(me, u) && (tag.isEmpty() || "vip".equals(tag) || u.tags.contains(tag))) l.add(u);
                l.sort((a, b) -> workStatus(a).compareTo(workStatus(b)));
                List<JsonElement> out = new ArrayList<>();
                for (State.User u : l) out.add(nearby(me, u));
                return ok(page(out, p));
            }
            case "nearby/list": {
                List<State.User> l = new ArrayList<>();
                for (State.User u : s.users.values()) if ("1".equals(u.userType) && !"0".equals(u.sex) && !blocked(me, u)) l.add(u);
                l.sort((a, b) -> Double.compare(dist(me, a), dist(me, b)));
                List<JsonElement> out = new ArrayList<>();
                for (State.User u : l) out.add(nearby(me, u));
                return ok(page(out, p));
            }
            case "novice/guidance": {
                String type = p.getOrDefault("type", "");
                if ("finish".equals(type)) me.guideDone = true; else if (!type.isEmpty()) me.guides.add(type);
                return ok(obj("status", me.guideDone ? "1" : "0", "personalCenter", g(me, "personalCenter"), "nearby", g(me, "nearby"),
                        "task", g(me, "task"), "wallet", g(me, "wallet")));
            }
            case "novice/usertag": {
                List<JsonElement> l = new ArrayList<>();
                for (JsonElement e : State.arr(s.seed, "userTags")) l.add(e);
                if ("nearby".equals(p.get("type"))) l.add(obj("id", "vip", "name", "VIP"));
                return ok(page(l, p));
            }
            case "novice/remtaganchor": {
                String tag = p.getOrDefault("likeTag", "");
                List<JsonElement> rem = new ArrayList<>();
                for (State.User u : s.users.values()) if (s.isAnchor(u) && "2".equals(u.authStatus) && u.tags.contains(tag) && rem.size() < 6) rem.add(ub(u));
                return ok(obj("remlist", rem, "msgList", State.arr(s.seed, "greetings")));
            }
            case "novice/remgreet": {
                String tag = p.getOrDefault("likeTag", "");
                if (tag.isEmpty()) return fail("1", "请选择喜欢的类型");
                me.likeTag = tag;
                String text = p.getOrDefault("greetings", "");
                for (String uid : csv(p.get("greetUid"))) if (s.users.containsKey(uid)) deliver(s.addMessage(me.id, uid, "5", text, null, null));
                return ok(null);
            }
            case "novice/profession": {
                JsonObject prof = s.seed.getAsJsonObject("professions");
                JsonArray names = prof.has(p.getOrDefault("professionType", "1")) ? prof.getAsJsonArray(p.get("professionType")) : prof.getAsJsonArray("1");
                return ok(page(tags(names), p));
            }
            case "novice/interest": return ok(page(tags(State.arr(s.seed, "interests")), p));
            case "novice/anchorgreet": {
                List<JsonElement> l = new ArrayList<>();
                for (JsonElement e : State.arr(s.seed, "anchorGreetings")) l.add(e);
                return ok(page(l, p));
            }
            case "novice/remgreetanchor": {
                if (greetsToday(me) >= s.cfgLong("greetDailyLimit", 3)) return fail("1", "今日打招呼次数已用完");
                List<String> to = csv(p.get("greetUid"));
                if (to.isEmpty()) return fail("1", "请选择打招呼的用户");
                for (String uid : to) if (s.users.containsKey(uid)) {
                    deliver(s.addMessage(me.id, uid, "5", p.getOrDefault("greetings", ""), null, null));
                    s.greets.add(new State.Record(me.id, uid, "greet", System.currentTimeMillis()));
                }
                s.greets.add(new State.Record(me.id, null, "batch", System.currentTimeMillis()));
                return ok(null);
            }
            case "novice/giftlist": {
                List<JsonElement> l = new ArrayList<>();
                for (JsonElement e : State.arr(s.seed, "gifts")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("previewUrl", pic(State.str(o, "previewUrl", "")));
                    o.addProperty("effectUrl", pic(State.str(o, "effectUrl", "")));
                    l.add(o);
                }
                return ok(page(l, p));
            }
            // ---------------- Recharge
            case "recharge/coinlist": {
                JsonArray l = new JsonArray();
                for (JsonElement e : State.arr(s.seed, "coinPackages")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("tagImg", pic(State.str(o, "tagImg", "")));
                    l.add(o);
                }
                return ok(obj("userCoin", String.valueOf(me.userCoin), "list", l));
            }
            case "recharge/viplist": {
                JsonArray l = new JsonArray(), priv = new JsonArray();
                for (JsonElement e : State.arr(s.seed, "vipPackages")) { JsonObject o = e.getAsJsonObject().deepCopy(); o.remove("days"); l.add(o); }
                for (JsonElement e : State.arr(s.seed, "vipPrivileges")) { JsonObject o = e.getAsJsonObject().deepCopy(); o.addProperty("img", pic(State.str(o, "img", ""))); priv.add(o); }
                return ok(obj("isVip", s.vip(me) ? "1" : "0", "vipLevel", s.vip(me) ? me.vipLevel : "0", "list", l, "vipTooIs", priv));
            }
            case "recharge/coin":
            case "recharge/vip": return order(me, key.endsWith("vip") ? "vip" : "coin", p.getOrDefault("rechargeId", ""), p.getOrDefault("payType", ""));
            case "recharge/baywx": return buyWechat(me, s.users.get(p.getOrDefault("visitorUid", "")), p.get("roomId"), p.get("type"));
            // ---------------- Slide / Task
            case "slide/welfare": {
                List<JsonElement> l = new ArrayList<>();
                for (JsonElement e : State.arr(s.seed, "welfare")) {
                    JsonObject o = e.getAsJsonObject();
                    String name = State.str(o, "page", "");
                    l.add(obj("picUrl", pic(State.str(o, "picUrl", "")), "contentUrl", page(name), "title", pageTitle(name)));
                }
                return ok(page(l, p));
            }
            case "task/anchortask": return ok(tasks(me));
            case "task/acceptance": {
                for (JsonElement e : State.arr(s.seed, "tasks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!State.str(t, "id", "").equals(p.get("taskId"))) continue;
                    String id = taskKey(t);
                    if (me.tasksReceived.contains(id)) return fail("1", "奖励已领取");
                    if (metric(me, State.str(t, "metric", "")) < Long.parseLong(State.str(t, "limit", "1"))) return fail("1", "任务未完成");
                    me.tasksReceived.add(id);
                    long reward = Long.parseLong(State.str(t, "rewardAmount", "0"));
                    addIncome(me, reward, "任务奖励", State.str(t, "name", ""));
                    return ok(null);
                }
                return fail("1", "任务不存在");
            }
            // ---------------- UserInfo
            case "userinfo/getmyinfo": return ok(userInfo(me));
            case "userinfo/getinfo": {
                State.User u = s.users.get(p.getOrDefault("visitorUid", ""));
                if (u == null) return fail("1", "用户不存在");
                if (u != me) s.visits.add(new State.Record(me.id, u.id, "visit", System.currentTimeMillis()));
                return ok(personal(me, u));
            }
            case "userinfo/updateinfo": return updateInfo(me, p);
            case "userinfo/choosesex": {
                String sex = p.getOrDefault("sex", "");
                if (!"0".equals(me.sex)) return fail("1", "性别已选择，不能修改");
                if (!"1".equals(sex) && !"2".equals(sex)) return fail("1", "请选择性别");
                me.sex = sex;
                me.userType = sex;
                // a new anchor's next step is her profile: the answer says so with 2002
                return s.isAnchor(me) ? fail("2002", "请先完善资料") : ok(null);
            }
            case "userinfo/bindmobile": {
                String mobile = p.getOrDefault("mobile", "");
                if (!p.getOrDefault("code", "").equals(s.codes.get(mobile))) return fail("1", "验证码错误");
                State.User other = s.byMobile(mobile);
                if (other != null && other != me) return fail("1", "该手机号已绑定其他账号");
                s.codes.remove(mobile);
                me.mobile = mobile;
                return ok(userInfo(me));
            }
            case "userinfo/getphotolist":
            case "userinfo/getvideolist": {
                boolean photos = key.endsWith("photolist");
                State.User owner = s.users.get(p.getOrDefault("visitorUid", ""));
                if (owner == null) owner = me;
                List<State.Media> items = photos ? owner.photos : owner.videos;
                long free = s.cfgLong("freePhotosForVisitors", 3);
                List<JsonElement> l = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    State.Media m = items.get(i);
                    String st = owner == me ? ownStatus(items, m) : (i < free || s.vip(me) ? "1" : "0");
                    l.add(photos ? photo(m, st) : video(m, st));
                }
                return ok(page(l, p));
            }
            case "userinfo/addphoto": {
                String url = p.getOrDefault("imageUrl", "");
                if (url.isEmpty()) return fail("1", "图片地址为空");
                State.Media m = s.media(url, null, null);
                me.photos.add(m);
                return ok(photo(m, ownStatus(me.photos, m)));
            }
            case "userinfo/addvideo": {
                String url = p.getOrDefault("videoUrl", "");
                if (url.isEmpty()) return fail("1", "视频地址为空");
                State.Media m = s.media(url, p.getOrDefault("videoCover", ""), p.getOrDefault("videoDuration", "0"));
                me.videos.add(m);
                return ok(video(m, ownStatus(me.videos, m)));
            }
            case "userinfo/delalbum": {
                List<String> ids = csv(p.get("id"));
                List<State.Media> items = "2".equals(p.get("type")) ? me.videos : me.photos;
                items.removeIf(m -> ids.contains(m.id));
                return ok(obj("picCount", me.photos.size(), "videoCount", me.videos.size()));
            }
            case "userinfo/bindaccount": {
                if (p.getOrDefault("payRealname", "").isEmpty() || p.getOrDefault("payAccount", "").isEmpty()) return fail("1", "请填写完整");
                me.payRealname = p.get("payRealname");
                me.payAccount = p.get("payAccount");
                return ok(null);
            }
            // ---------------- UserMessage
            case "usermessage/contactslist": return ok(page(contacts(me), p));
            case "usermessage/clearcontacts": {
                for (String uid : csv(p.get("toUid"))) {
                    long last = 0;
                    for (State.Message m : s.conversation(me.id, uid)) last = Math.max(last, m.id);
                    s.cleared.put(me.id + "|" + uid, last);
                    s.tops.remove(me.id + "|" + uid);
                }
                return ok(null);
            }
            case "usermessage/systemmsg": {
                List<JsonElement> l = new ArrayList<>(s.systemMessages);
                Collections.reverse(l);
                return ok(page(l, p));
            }
            case "usermessage/getprivate": return ok(history(me, p.getOrDefault("toUid", ""), p));
            case "usermessage/msgtip": {
                String k = me.id + "|" + p.getOrDefault("toUid", "");
                if ("false".equals(p.get("tipStatus"))) s.tipClosed.add(k);
                boolean closed = s.tipClosed.contains(k);
                State.User peer = s.users.get(p.getOrDefault("toUid", ""));
                return ok(obj("tipStatus", closed ? "1" : "0", "leveTip", closed ? "" : s.cfg(peer != null && s.isAnchor(peer) ? "msgTip" : "userMsgTip", "")));
            }
            case "usermessage/checkreply": {
                String peer = p.getOrDefault("toUid", "");
                boolean fromPeer = false, fromMe = false;
                for (State.Message m : s.conversation(me.id, peer)) { if (m.from.equals(peer)) fromPeer = true; else fromMe = true; }
                JsonArray greet = State.arr(s.seed, "anchorGreetings");
                return ok(obj("isReply", fromPeer ? "3" : fromMe ? "2" : "1", "greetList", greet));
            }
            case "usermessage/sendtext": return send(me, p.getOrDefault("toUid", ""), "0", p.getOrDefault("message", ""), null, p.get("roomId"));
            case "usermessage/sendimage": return send(me, p.getOrDefault("toUid", ""), "1", "[图片]",
                    obj("imageUrl", p.getOrDefault("imageUrl", ""), "imageWidth", p.getOrDefault("imageWidth", ""), "imageHeight", p.getOrDefault("imageHeight", "")), null);
            case "usermessage/sendvoice": return send(me, p.getOrDefault("toUid", ""), "2", "[语音]",
                    obj("voiceUrl", p.getOrDefault("voiceUrl", ""), "duration", p.getOrDefault("duration", "0"), "isRead", 0), null);
            case "usermessage/sendgift": return sendGift(me, s.users.get(p.getOrDefault("toUid", "")), p.getOrDefault("giftId", ""), p.get("roomId"), p.get("key"));
            case "usermessage/readmessage": {
                long upTo = parseLong(p.get("msgId"), Long.MAX_VALUE);
                for (State.Message m : s.messages) if (m.to.equals(me.id) && m.from.equals(p.get("toUid")) && m.id <= upTo) m.read = true;
                return ok(null);
            }
            case "usermessage/readvoice": {
                for (State.Message m : s.messages) if (String.valueOf(m.id).equals(p.get("msgId")) && m.to.equals(me.id) && m.info != null) m.info.addProperty("isRead", 1);
                return ok(null);
            }
            case "usermessage/addtop": s.tops.add(me.id + "|" + p.getOrDefault("toUid", "")); return ok(null);
            case "usermessage/cleartop": s.tops.remove(me.id + "|" + p.getOrDefault("toUid", "")); return ok(null);
            case "usermessage/greetrestrict":
                return greetsToday(me) >= s.cfgLong("greetDailyLimit", 3) ? fail("1", "今日打招呼次数已用完") : ok(obj("left", s.cfgLong("greetDailyLimit", 3) - greetsToday(me)));
            // ---------------- UserVisitor / VideoRecord
            case "uservisitor/countvisitor": {
                long now = System.currentTimeMillis(), today = 0, yesterday = 0;
                List<String> who = new ArrayList<>();
                for (State.Record r : newestFirst(s.visits)) if (r.peer.equals(me.id)) {
                    if (State.sameDay(r.time, now)) today++; else if (State.sameDay(r.time, now - 86400_000)) yesterday++;
                    if (!who.contains(r.owner)) who.add(r.owner);
                }
                List<String> imgs = new ArrayList<>();
                for (String id : who) if (imgs.size() < 3) imgs.add(pic(s.users.get(id).userIcon));
                return ok(obj("count", String.valueOf(who.size()), "countToday", String.valueOf(today), "countYesterday", String.valueOf(yesterday), "visitorImg", imgs));
            }
            case "uservisitor/list": {
                List<JsonElement> l = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (State.Record r : newestFirst(s.visits)) if (r.peer.equals(me.id) && !seen.contains(r.owner)) {
                    seen.add(r.owner);
                    State.User u = s.users.get(r.owner);
                    l.add(obj("uid", u.id, "nickname", u.nickname, "userIcon", pic(u.userIcon), "visitorTime", String.valueOf(r.time / 1000)));
                }
                return ok(page(l, p));
            }
            case "videorecord/list": {
                List<JsonElement> l = new ArrayList<>();
                for (State.Record r : newestFirst(s.callRecords)) if (r.owner.equals(me.id)) {
                    State.User u = s.users.get(r.peer);
                    l.add(obj("uid", u.id, "nickname", u.nickname, "userIcon", pic(u.userIcon), "startTime", String.valueOf(r.time / 1000), "type", r.type, "workStatus", workStatus(u)));
                }
                return ok(page(l, p));
            }
            // ---------------- room
            case "room/joinroom": {
                State.Room r = s.rooms.get(p.getOrDefault("roomId", ""));
                if (r == null || "3".equals(r.status) || !(me.id.equals(r.payer) || me.id.equals(r.anchor))) return fail("1", "房间不存在或已结束");
                r.joined.add(me.id);
                if ("1".equals(r.status) && r.joined.size() == 2) {
                    r.status = "2";
                    r.startMillis = System.currentTimeMillis();
                    settle(r, r.startMillis);
                    if ("2".equals(r.status)) { hub.push(r.payer, "live.room", liveHeart(r, s.users.get(r.payer))); hub.push(r.anchor, "live.room", liveHeart(r, s.users.get(r.anchor))); }
                }
                return ok(obj("roomId", r.id, "status", r.status));
            }
            case "room/closeroom": {
                State.Room r = s.rooms.get(p.getOrDefault("roomId", ""));
                if (r != null && !"3".equals(r.status) && (me.id.equals(r.payer) || me.id.equals(r.anchor))) {
                    settle(r, System.currentTimeMillis());
                    if (!"3".equals(r.status)) endRoom(r, "对方已挂断", me.id);
                }
                return ok(null);
            }
            case "room/heartbeatroom": roomHeartbeat(me.id, p.getOrDefault("roomId", "")); return ok(null);
            case "room/lastconsume": {
                State.Room r = s.rooms.get(p.getOrDefault("roomId", ""));
                if (r == null || !(me.id.equals(r.payer) || me.id.equals(r.anchor))) return fail("1", "房间不存在");
                long end = "3".equals(r.status) ? r.endMillis : System.currentTimeMillis();
                long secs = r.startMillis == 0 ? 0 : Math.max(0, (end - r.startMillis) / 1000);
                boolean anchor = me.id.equals(r.anchor);
                long share = s.cfgLong("anchorSharePerCoinCents", 5);
                return ok(obj("roomId", r.id, "videoTime", String.valueOf(secs), "videoCoin", String.valueOf(anchor ? r.videoCoin * share : r.videoCoin),
                        "giftCoin", String.valueOf(anchor ? r.giftCoin * share : r.giftCoin)));
            }
            default:
                StubServer.log("unknown path /" + path);
                return new MockResponse().setResponseCode(404).setBody("{\"code\":\"404\",\"msg\":\"no such path: " + path + "\"}");
        }
    }

    /** The codes that force onboarding screens, with the paths each onboarding screen itself calls. */
    private String forcedCode(State.User me, String key) {
        if (key.equals("login/logout")) return null;
        if ("0".equals(me.sex)) return key.equals("userinfo/choosesex") ? null : "2001";
        if (s.isAnchor(me) && !"1".equals(me.isPerfection)) {
            return key.startsWith("userinfo/") || key.equals("novice/profession") || key.equals("novice/interest") || key.equals("login/code") ? null : "2002";
        }
        if ("1".equals(me.userType) && me.likeTag.isEmpty()) {
            return key.equals("novice/usertag") || key.equals("novice/remtaganchor") || key.equals("novice/remgreet") ? null : "2003";
        }
        return null;
    }

    // ------------------------------------------------------------------ login and config
    private MockResponse sendCode(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail("1", "请输入正确的手机号");
        int digits = 4 + rnd.nextInt(3);
        StringBuilder sb = new StringBuilder().append(1 + rnd.nextInt(9));
        while (sb.length() < digits) sb.append(rnd.nextInt(10));
        s.codes.put(mobile, sb.toString());
        StubServer.log("login code for " + mobile + ": " + sb);
        return ok(null);
    }

    private MockResponse login(State.User u) {
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        StringBuilder sid = new StringBuilder();
        for (byte x : b) sid.append(String.format("%02x", x));
        s.sessions.put(sid.toString(), u.id);
        StubServer.log("login uid " + u.id + " session " + sid);
        return ok(userInfo(u)).addHeader("Set-Cookie", "PHPSESSID=" + sid + "; path=/");
    }

    private JsonObject config(State.User me) {
        JsonObject c = s.config;
        JsonObject sk = new JsonObject();
        for (String k : new String[]{"applyWait", "matchWait", "anchorMsgTip", "normalMsgTip", "goldBuyWx", "silverBuyWx", "userMatchWait", "anchorMatchWait",
                "promptText", "checkoutCommonTip", "checkoutShareTip", "abroadOrdinaryCoin", "abroadVipCoin", "systemCustomer", "indexVideo", "ordinaryCoin", "vipCoin"})
            sk.addProperty(k, State.str(c, k, ""));
        sk.add("wxPriceRange", State.arr(c, "wxPriceRange"));
        sk.add("videoPriceRange", State.arr(c, "videoPriceRange"));
        sk.addProperty("rcAgreement", page("recharge"));
        sk.addProperty("rgAgreement", page("register"));
        sk.addProperty("strategy", page("strategy"));
        sk.addProperty("platform", page("platform"));
        sk.add("matchInlandImg", State.el(java.util.Arrays.asList(pic("seed/banner_in1.png"), pic("seed/banner_in2.png"))));
        sk.add("matchForeignImg", State.el(java.util.Arrays.asList(pic("seed/banner_out1.png"), pic("seed/banner_out2.png"))));
        JsonObject up = c.has("upgrade") ? c.getAsJsonObject("upgrade").deepCopy() : new JsonObject();
        up.addProperty("url", base + "/download/app.apk");
        up.addProperty("package", "com.talrotro.cn");
        String auth = me != null && s.isAnchor(me) ? me.authStatus : "";
        return obj("apiDomain", base, "imDomain", host, "imPort", String.valueOf(port), "imagesDomain", picDomain(),
                // the OSS endpoint is a custom domain bound to the bucket (objects at /<key>): the SDK sends an IP endpoint's requests
                // with a Host header it only has when told one, and loopback's name serves the same socket
                "upload", obj("url", base + "/upload/sign", "bucket", s.bucket, "endPoint", "http://localhost:" + port),
                "vipImage", obj("silverVip", pic("seed/vip_silver.png"), "goldVip", pic("seed/vip_gold.png"), "normal", pic("seed/vip_normal.png")),
                "upgrade", up, "skInfo", sk, "authStatus", auth, "authRemark", me != null ? me.authRemark : "");
    }

    // ------------------------------------------------------------------ user views
    JsonObject userInfo(State.User u) {
        String vipData = !s.vip(u) ? "未开通" : "1".equals(u.vipLevel) ? "永久会员" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(u.vipExpire * 1000)) + " 到期";
        return obj("id", u.id, "userTag", String.join(",", u.tags), "nickname", u.nickname, "userIcon", pic(u.userIcon), "birthday", u.birthday,
                "interest", u.interest, "voiceSignature", u.voiceSignature, "voiceSignatureTime", u.voiceSignatureTime, "signature", u.signature,
                "authTime", "", "jobs", u.jobs, "authRemark", u.authRemark, "wxnumber", u.wxnumber, "wxPrice", u.wxPrice, "authStatus", u.authStatus,
                "userType", u.userType, "attentionNum", String.valueOf(u.attention.size()), "fansNum", String.valueOf(fans(u)), "sex", u.sex,
                "mobile", u.mobile == null ? "" : u.mobile, "isVip", s.vip(u) ? "1" : "0", "vipData", vipData, "vipExpire", String.valueOf(u.vipExpire),
                "vipLevel", s.vip(u) ? u.vipLevel : "0", "picCount", String.valueOf(u.photos.size()), "videoCount", String.valueOf(u.videos.size()),
                "videoPrice", u.videoPrice, "constellation", constellation(u.birthday), "voiceSignatureStatus", review(u, "voiceSignature"), "userIconStatus", review(u, "userIcon"),
                "nicknameStatus", review(u, "nickname"), "signatureStatus", review(u, "signature"), "wxnumberStatus", review(u, "wxnumber"), "isBase", u.isBase, "userCoin", String.valueOf(u.userCoin),
                "likeTag", u.likeTag, "isPerfection", u.isPerfection);
    }

    private static String review(State.User u, String field) { return u.reviews.getOrDefault(field, "3"); }

    /** The owner's own list: "2" while reviewing, else the first free ones are open to all ("1") and the rest VIP-only ("0"). */
    private String ownStatus(List<State.Media> items, State.Media m) {
        return "2".equals(m.checkStatus) ? "2" : items.indexOf(m) < s.cfgLong("freePhotosForVisitors", 3) ? "1" : "0";
    }

    JsonObject ub(State.User u) {
        return obj("uid", u.id, "nickname", u.nickname, "userIcon", pic(u.userIcon), "age", age(u.birthday));
    }

    private JsonObject personal(State.User me, State.User u) {
        boolean bought = s.wxBought.contains(me.id + "|" + u.id) || me == u;
        long intimacy = 0;
        for (State.Message m : s.conversation(me.id, u.id)) if ("4".equals(m.type) && m.info != null) intimacy += parseLong(State.str(m.info, "coin", "0"), 0);
        return obj("id", u.id, "nickname", u.nickname, "userIcon", pic(u.userIcon), "workStatus", workStatus(u), "birthday", u.birthday, "jobs", u.jobs,
                "constellation", constellation(u.birthday), "interest", u.interest, "blackStatus", me.blacklist.contains(u.id) ? "1" : "0",
                "isAttention", me.attention.contains(u.id) ? "1" : "0", "videoPrice", u.videoPrice, "voiceSignature", u.voiceSignature,
                "voiceSignatureTime", u.voiceSignatureTime, "intimacy", String.valueOf(intimacy), "isWxnumber", u.wxnumber.isEmpty() ? "0" : "1",
                "isBuyWx", bought ? "1" : "0", "wxnumber", bought ? u.wxnumber : "", "wxPrice", u.wxPrice, "signature", u.signature, "sex", u.sex, "userType", u.userType);
    }

    private JsonObject nearby(State.User me, State.User u) {
        return obj("uid", u.id, "nickname", u.nickname, "userIcon", pic(u.userIcon), "signature", u.signature, "distance", String.format(Locale.ROOT, "%.1fkm", dist(me, u)),
                "birthday", u.birthday, "isGreet", greeted(me, u) ? "1" : "0", "isVip", s.vip(u) ? "1" : "0", "level", s.vip(u) ? u.vipLevel : "", "workStatus", workStatus(u),
                "videoPrice", u.videoPrice);
    }

    private JsonObject photo(State.Media m, String status) { return obj("id", m.id, "imageUrl", pic(m.url), "checkStatus", status); }

    private JsonObject video(State.Media m, String status) {
        return obj("id", m.id, "videoUrl", pic(m.url), "videoCover", pic(m.cover), "videoDuration", m.duration, "checkStatus", status);
    }

    String workStatus(State.User u) { return s.activeRoomOf(u.id) != null ? "1" : hub.online(u.id) ? "2" : "3"; }

    private MockResponse updateInfo(State.User me, Map<String, String> p) {
        if (p.containsKey("nickname") && p.get("nickname").trim().isEmpty()) return fail("1", "昵称不能为空");
        String[][] fields = {{"nickname", "nickname"}, {"birthday", "birthday"}, {"jobs", "jobs"}, {"interest", "interest"}, {"wxnumber", "wxnumber"},
                {"signature", "signature"}, {"voiceSignature", "voiceSignature"}, {"voiceSignatureTime", "voiceSignatureTime"}, {"userIcon", "userIcon"},
                {"wxprice", "wxPrice"}, {"videoPrice", "videoPrice"}};
        for (String[] f : fields) if (p.containsKey(f[0])) {
            try { State.User.class.getField(f[1]).set(me, p.get(f[0])); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
            // an anchor's shown fields go to review when she edits them outside the full profile submission
            if (s.isAnchor(me) && !"1".equals(p.get("isPerfection")) && java.util.Arrays.asList("nickname", "userIcon", "wxnumber", "signature", "voiceSignature").contains(f[0])) me.reviews.put(f[0], "1");
        }
        if ("1".equals(p.get("isPerfection")) && s.isAnchor(me)) me.isPerfection = "1";
        if ("1".equals(p.get("authStatus")) && s.isAnchor(me)) { me.authStatus = "1"; me.authRemark = ""; }
        return ok(userInfo(me));
    }

    // ------------------------------------------------------------------ messages
    JsonObject msgJson(State.Message m) {
        return obj("type", "sendMsg", "fromUser", ub(s.users.get(m.from)), "toUser", ub(s.users.get(m.to)),
                "data", obj("roomId", m.roomId, "id", String.valueOf(m.id), "createTime", m.createTime, "msg", m.msg, "type", m.type, "info", m.info));
    }

    void deliver(State.Message m) {
        String text = msgJson(m).toString();
        hub.pushRaw(m.from, text);
        if (!m.to.equals(m.from)) hub.pushRaw(m.to, text);
    }

    private MockResponse send(State.User me, String toUid, String type, String msg, JsonObject info, String roomId) {
        State.User to = s.users.get(toUid);
        if (to == null) return fail("1", "用户不存在");
        if (to.blacklist.contains(me.id)) return fail("1", "对方已将你拉黑，无法发送消息");
        if ("0".equals(type) && msg.trim().isEmpty()) return fail("1", "消息不能为空");
        State.Message m = s.addMessage(me.id, to.id, type, msg, info, roomId);
        deliver(m);
        String cs = s.cfg("systemCustomer", "");
        if (to.id.equals(cs) && "0".equals(type)) deliver(s.addMessage(cs, me.id, "0", faqAnswer(msg.trim()), null, null));
        if ("0".equals(type) && "1".equals(me.userType) && s.isAnchor(to)) {
            int texts = 0; boolean gifted = false;
            for (State.Message x : s.conversation(me.id, to.id)) if (x.from.equals(me.id)) { if ("0".equals(x.type)) texts++; if ("4".equals(x.type)) gifted = true; }
            if (texts == 3 && !gifted) {
                String key = s.newId("gp");
                s.giftKeys.put(key, me.id + "|" + to.id);
                List<String> ids = new ArrayList<>();
                for (JsonElement g : State.arr(s.seed, "gifts")) if (ids.size() < 2) ids.add(State.str(g.getAsJsonObject(), "id", ""));
                hub.push(me.id, "gift.popup", obj("toUid", to.id, "key", key, "giftId", ids));
            }
        }
        return ok(obj("id", String.valueOf(m.id)));
    }

    private MockResponse sendGift(State.User me, State.User to, String giftId, String roomId, String key) {
        if (to == null) return fail("1", "用户不存在");
        JsonObject gift = null;
        for (JsonElement g : State.arr(s.seed, "gifts")) if (State.str(g.getAsJsonObject(), "id", "").equals(giftId)) gift = g.getAsJsonObject();
        if (gift == null) return fail("1", "礼物不存在");
        long price = Long.parseLong(State.str(gift, "coin", "0"));
        if (me.userCoin < price) return fail("2008", "余额不足，请充值");
        me.userCoin -= price;
        ledger(me, -price, "送礼物");
        if (s.isAnchor(to)) addIncome(to, price * s.cfgLong("anchorSharePerCoinCents", 5), "礼物", "收到" + me.nickname + "的" + State.str(gift, "name", ""));
        State.Room r = roomId == null ? null : s.rooms.get(roomId);
        if (r != null) r.giftCoin += price;
        if (key != null) s.giftKeys.remove(key);
        JsonObject info = obj("giftId", giftId, "giftName", State.str(gift, "name", ""), "giftIcon", pic(State.str(gift, "previewUrl", "")), "coin", String.valueOf(price));
        deliver(s.addMessage(me.id, to.id, "4", "[礼物]" + State.str(gift, "name", ""), info, roomId));
        return ok(obj("userCoin", String.valueOf(me.userCoin)));
    }

    private List<JsonElement> contacts(State.User me) {
        Map<String, State.Message> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (State.Message m : s.messages) {
            if (!m.from.equals(me.id) && !m.to.equals(me.id)) continue;
            String peer = m.from.equals(me.id) ? m.to : m.from;
            if (m.id <= s.cleared.getOrDefault(me.id + "|" + peer, 0L)) continue;
            last.put(peer, m);
            if (m.to.equals(me.id) && !m.read) unread.merge(peer, 1, Integer::sum);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, State.Message> e : last.entrySet()) {
            State.User u = s.users.get(e.getKey());
            State.Message m = e.getValue();
            rows.add(obj("toUid", u.id, "nickname", u.nickname, "userIcon", pic(u.userIcon), "lastContent", preview(m), "createTime", String.valueOf(m.createTime),
                    "noReadMsg", unread.getOrDefault(u.id, 0), "isTop", s.tops.contains(me.id + "|" + u.id) ? "1" : "0", "isSystem", "0"));
        }
        if (!s.systemMessages.isEmpty()) {
            JsonObject sm = s.systemMessages.get(s.systemMessages.size() - 1);
            rows.add(obj("toUid", "system", "nickname", "系统消息", "userIcon", pic("seed/system.png"), "lastContent", State.str(sm, "content", ""),
                    "createTime", State.str(sm, "recivieTime", "0"), "noReadMsg", 0, "isTop", "0", "isSystem", "1"));
        }
        rows.sort((a, b) -> {
            int t = State.str(b, "isTop", "0").compareTo(State.str(a, "isTop", "0"));
            return t != 0 ? t : Long.compare(Long.parseLong(State.str(b, "createTime", "0")), Long.parseLong(State.str(a, "createTime", "0")));
        });
        return new ArrayList<>(rows);
    }

    private JsonObject history(State.User me, String peer, Map<String, String> p) {
        String cs = s.cfg("systemCustomer", "");
        if (peer.equals(cs) && s.conversation(me.id, cs).isEmpty()) {
            JsonObject faq = obj("title", State.str(s.seed.getAsJsonObject("faq"), "title", ""), "question", faqQuestions(false));
            s.addMessage(cs, me.id, "7", State.str(faq, "title", ""), faq, null);
        }
        long cleared = s.cleared.getOrDefault(me.id + "|" + peer, 0L);
        long before = parseLong(p.get("requestId"), 0);
        int size = (int) parseLong(p.get("pageSize"), 20);
        List<State.Message> all = new ArrayList<>();
        for (State.Message m : s.conversation(me.id, peer)) if (m.id > cleared && (before <= 0 || m.id < before)) all.add(m);
        List<State.Message> pageList = all.subList(Math.max(0, all.size() - size), all.size());
        JsonArray l = new JsonArray();
        for (State.Message m : pageList) { l.add(msgJson(m)); if (m.to.equals(me.id)) m.read = true; }
        String next = pageList.isEmpty() ? p.getOrDefault("requestId", "0") : String.valueOf(pageList.get(0).id);
        return obj("list", l, "requestId", next, "isTop", s.tops.contains(me.id + "|" + peer) ? "1" : "0");
    }

    private JsonArray faqQuestions(boolean withAnswers) {
        JsonArray out = new JsonArray();
        for (JsonElement e : State.arr(s.seed.getAsJsonObject("faq"), "question")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (!withAnswers) o.remove("answer");
            out.add(o);
        }
        return out;
    }

    private String faqAnswer(String text) {
        for (JsonElement e : faqQuestions(true)) {
            JsonObject o = e.getAsJsonObject();
            if (text.equals(State.str(o, "id", "")) || text.equals(State.str(o, "title", ""))) return State.str(o, "answer", "");
        }
        return "已收到您的消息，客服会尽快回复您。";
    }

    private static String preview(State.Message m) {
        switch (m.type) {
            case "1": return "[图片]";
            case "2": return "[语音]";
            case "4": return "[礼物]";
            case "6": return "[视频通话]";
            default: return m.msg;
        }
    }

    // ------------------------------------------------------------------ matching, calls, rooms
    /** Queues the caller and answers at once; the matcher (tick) pairs and tells places afterwards. */
    private MockResponse startMatch(State.User me, String overSeas, String isVip) {
        if (s.activeRoomOf(me.id) != null) return fail("1", "正在通话中");
        if (s.isAnchor(me)) {
            if (!"2".equals(me.authStatus)) return fail("1", "认证通过后才能匹配");
            s.anchorQueue.removeIf(x -> x.uid.equals(me.id));
            State.Queued a = new State.Queued();
            a.uid = me.id; a.overSeas = overSeas; a.isVip = "0"; a.since = System.currentTimeMillis();
            s.anchorQueue.add(a);
            return ok(null);
        }
        boolean vipMatch = "1".equals(isVip);
        if (vipMatch && !s.vip(me)) return fail("1", "开通VIP后才能使用VIP匹配");
        long price = s.cfgLong("1".equals(overSeas) ? (vipMatch ? "abroadVipCoin" : "abroadOrdinaryCoin") : (vipMatch ? "vipCoin" : "ordinaryCoin"), 20);
        if (me.userCoin < price) return fail("2008", "余额不足，请充值");
        s.userQueue.removeIf(x -> x.uid.equals(me.id));
        State.Queued qd = new State.Queued();
        qd.uid = me.id; qd.overSeas = overSeas; qd.isVip = isVip; qd.price = price; qd.since = System.currentTimeMillis();
        s.userQueue.add(qd);
        return ok(null);
    }

    /**
     * The matcher, run by the ticker. An entry joins in once it is answered: a user is paired with the first waiting
     * anchor of her region who is online and free; an unpaired user's order goes to the anchors once; and each entry
     * is told her place on every tick, as the matching screen, opened again, learns it only from these pushes.
     */
    private void matchQueues(long now) {
        for (State.Queued u : new ArrayList<>(s.userQueue)) {
            if (!answered(u, now)) continue;
            State.Queued waiting = null;
            for (State.Queued a : s.anchorQueue)
                if (answered(a, now) && a.overSeas.equals(u.overSeas) && hub.online(a.uid) && s.activeRoomOf(a.uid) == null) { waiting = a; break; }
            if (waiting != null) { pair(u, s.users.get(waiting.uid), "match.success"); continue; }
            if (u.announced) continue;
            u.announced = true;
            for (String uid : hub.onlineUsers()) {
                State.User a = s.users.get(uid);
                if (a != null && s.isAnchor(a) && "2".equals(a.authStatus) && s.activeRoomOf(uid) == null)
                    hub.push(uid, "1".equals(a.isBase) ? "call.list" : "match", obj("fromUser", ub(s.users.get(u.uid))));
            }
        }
        for (List<State.Queued> q : java.util.Arrays.asList(s.userQueue, s.anchorQueue)) {
            for (int i = 0; i < q.size(); i++) {
                State.Queued qd = q.get(i);
                if (answered(qd, now)) hub.push(qd.uid, "match.queue", obj("waitNumber", String.valueOf(i + 1)));
            }
        }
    }

    /** Whether the entry's match request was answered a second ago: the app has opened its matching screen. */
    private static boolean answered(State.Queued q, long now) {
        return now - q.since >= 1000;
    }

    private void pair(State.Queued userEntry, State.User anchor, String pushType) {
        s.userQueue.remove(userEntry);
        s.anchorQueue.removeIf(x -> x.uid.equals(anchor.id));
        State.User user = s.users.get(userEntry.uid);
        State.Room r = createRoom("1", user, anchor, userEntry.price, user.id, anchor.id);
        JsonObject info = matchInfo(r);
        hub.push(user.id, pushType, info);
        hub.push(anchor.id, pushType, info);
        anchorsRemoveOrder("cancelMatch", user.id, anchor.id);
    }

    private void anchorsRemoveOrder(String type, String userUid, String except) {
        for (String uid : hub.onlineUsers()) {
            State.User a = s.users.get(uid);
            if (a != null && s.isAnchor(a) && !uid.equals(except)) hub.push(uid, type, obj("uid", userUid));
        }
    }

    /** Takes uid out of the match queues; a user's order leaves the anchors' lists (reason), and the others move up. */
    private void leaveQueue(String uid, String reason) {
        s.anchorQueue.removeIf(x -> x.uid.equals(uid));
        if (s.userQueue.removeIf(x -> x.uid.equals(uid))) anchorsRemoveOrder(reason, uid, null);
    }

    void wentOffline(String uid) {
        leaveQueue(uid, "signOut");
        State.Call c = s.ringingCallOf(uid);
        if (c != null) { c.status = "offline"; hub.push(c.from.equals(uid) ? c.to : c.from, "cancel.call", obj("callId", c.id, "cancal", "offline")); }
    }

    private MockResponse launchCall(State.User me, State.User to) {
        if (to == null || to == me) return fail("1", "用户不存在");
        if (s.isAnchor(me) == s.isAnchor(to)) return fail("1", "只能和" + (s.isAnchor(me) ? "用户" : "主播") + "视频");
        if (to.blacklist.contains(me.id) || me.blacklist.contains(to.id)) return fail("1", "无法呼叫对方");
        State.User payer = s.isAnchor(me) ? to : me, anchor = s.isAnchor(me) ? me : to;
        long price = parseLong(anchor.videoPrice, 0);
        if (payer.userCoin < price) return payer == me ? fail("2008", "余额不足，请充值") : fail("1", "对方余额不足");
        if (!hub.online(to.id)) return fail("1", "对方不在线");
        if (s.activeRoomOf(to.id) != null || s.ringingCallOf(to.id) != null) return fail("1", "对方正忙");
        State.Call c = new State.Call();
        c.id = s.newId("call"); c.from = me.id; c.to = to.id; c.payer = payer.id; c.anchor = anchor.id; c.price = price; c.createdAt = System.currentTimeMillis();
        s.calls.put(c.id, c);
        s.callRecords.add(new State.Record(me.id, to.id, "2", c.createdAt));
        s.callRecords.add(new State.Record(to.id, me.id, "3", c.createdAt));
        String bg = anchor.photos.isEmpty() ? pic(anchor.userIcon) : pic(anchor.photos.get(0).url);
        JsonObject data = obj("callId", c.id, "applyWait", s.cfg("applyWait", "30"), "coin", String.valueOf(price),
                "isBase", s.isAnchor(me) && "1".equals(me.isBase) ? "1" : "0", "backgroundUrl", bg);
        JsonObject launch = obj("fromUser", ub(me), "toUser", ub(to), "data", data);
        hub.push(me.id, "call.launch", launch);
        hub.push(to.id, "call.launch", launch);
        if (s.isAnchor(me) && "1".equals(me.isBase) && find(s.userQueue, to.id) != null) {
            for (String uid : hub.onlineUsers()) {
                State.User a = s.users.get(uid);
                if (a != null && s.isAnchor(a) && "1".equals(a.isBase) && !uid.equals(me.id)) hub.push(uid, "base.cancel.call", obj("uid", to.id));
            }
        }
        return ok(obj("callId", c.id));
    }

    private State.Room createRoom(String type, State.User payer, State.User anchor, long price, String from, String to) {
        State.Room r = new State.Room();
        r.id = s.newId("room"); r.type = type; r.payer = payer.id; r.anchor = anchor.id; r.price = price; r.from = from; r.to = to;
        s.rooms.put(r.id, r);
        if ("1".equals(type)) {
            long now = System.currentTimeMillis();
            s.callRecords.add(new State.Record(payer.id, anchor.id, "1", now));
            s.callRecords.add(new State.Record(anchor.id, payer.id, "1", now));
        }
        return r;
    }

    private JsonObject matchInfo(State.Room r) {
        State.User payer = s.users.get(r.payer), anchor = s.users.get(r.anchor);
        JsonObject data = obj("uid", payer.id, "anchor_uid", anchor.id, "room_id", r.id, "create_time", String.valueOf(System.currentTimeMillis() / 1000),
                "coin", String.valueOf(r.price), "type", r.type, "relationAttention", payer.attention.contains(anchor.id) ? "1" : "0",
                "relationAttentionAnchor", anchor.attention.contains(payer.id) ? "1" : "0", "wxBuy", s.wxBought.contains(payer.id + "|" + anchor.id) ? "1" : "0",
                "wxCoin", anchor.wxPrice, "isWx", anchor.wxnumber.isEmpty() ? "0" : "1");
        return obj("data", data, "fromUser", ub(s.users.get(r.from)), "toUser", ub(s.users.get(r.to)));
    }

    /** Charges the payer one price per started minute of an active room; ends the room when the coins run out. */
    void settle(State.Room r, long now) {
        if (!"2".equals(r.status)) return;
        long due = (now - r.startMillis) / 60_000 + 1;
        State.User payer = s.users.get(r.payer), anchor = s.users.get(r.anchor);
        while (r.chargedMinutes < due) {
            if (payer.userCoin < r.price) { endRoom(r, "余额不足，通话已结束", null); return; }
            payer.userCoin -= r.price;
            ledger(payer, -r.price, "视频通话");
            r.videoCoin += r.price;
            r.chargedMinutes++;
            anchor.income += r.price * s.cfgLong("anchorSharePerCoinCents", 5);
            anchor.incomeTotal += r.price * s.cfgLong("anchorSharePerCoinCents", 5);
        }
    }

    JsonObject liveHeart(State.Room r, State.User u) {
        long now = System.currentTimeMillis();
        long total = r.startMillis == 0 ? 0 : (now - r.startMillis) / 1000;
        State.User payer = s.users.get(r.payer);
        long paidUntil = r.startMillis + r.chargedMinutes * 60_000;
        long surplus = r.price <= 0 ? 86400 : (payer.userCoin / r.price) * 60 + Math.max(0, (paidUntil - now) / 1000);
        return obj("status", r.status, "totalTime", String.valueOf(total), "surplusTime", String.valueOf("2".equals(r.status) ? surplus : 0),
                "coin", String.valueOf(u.userCoin), "roomId", r.id);
    }

    void endRoom(State.Room r, String note, String closer) {
        r.status = "3";
        r.endMillis = System.currentTimeMillis();
        State.User anchor = s.users.get(r.anchor);
        long share = s.cfgLong("anchorSharePerCoinCents", 5);
        if (r.videoCoin > 0) {
            State.Record rec = new State.Record(anchor.id, r.payer, "视频", r.endMillis);
            rec.amount = r.videoCoin * share; rec.extra = "视频通话收入";
            s.incomes.add(rec);
        }
        for (String uid : new String[]{r.payer, r.anchor}) {
            if (uid.equals(closer)) continue;
            hub.push(uid, "close.room", obj("note", note, "roomId", r.id));
            hub.push(uid, "live.room", liveHeart(r, s.users.get(uid)));
        }
    }

    void roomHeartbeat(String uid, String roomId) {
        State.Room r = s.rooms.get(roomId);
        if (r == null || !(uid.equals(r.payer) || uid.equals(r.anchor))) return;
        settle(r, System.currentTimeMillis());
        hub.push(uid, "live.room", liveHeart(r, s.users.get(uid)));
    }

    /** Called every second: matches the queues, charges running rooms and ends calls nobody answered. */
    void tick() {
        long now = System.currentTimeMillis();
        matchQueues(now);
        for (State.Room r : new ArrayList<>(s.rooms.values())) settle(r, now);
        long wait = (s.cfgLong("applyWait", 30) + 5) * 1000;
        for (State.Call c : s.calls.values()) if ("ringing".equals(c.status) && now - c.createdAt > wait) {
            c.status = "timeout";
            hub.push(c.from, "cancel.call", obj("callId", c.id, "cancal", "timeout"));
            hub.push(c.to, "cancel.call", obj("callId", c.id, "cancal", "timeout"));
        }
    }

    // ------------------------------------------------------------------ money
    private MockResponse order(State.User me, String kind, String rechargeId, String payType) {
        JsonObject pkg = null;
        for (JsonElement e : State.arr(s.seed, "vip".equals(kind) ? "vipPackages" : "coinPackages"))
            if (State.str(e.getAsJsonObject(), "rechargeId", "").equals(rechargeId)) pkg = e.getAsJsonObject();
        if (pkg == null) return fail("1", "套餐不存在");
        if (!"1".equals(payType) && !"2".equals(payType)) return fail("1", "不支持的支付方式");
        State.Order o = new State.Order();
        o.id = s.newId("order"); o.uid = me.id; o.kind = kind; o.rechargeId = rechargeId; o.payType = payType; o.money = State.str(pkg, "money", "0");
        o.createdAt = System.currentTimeMillis();
        s.orders.put(o.id, o);
        StubServer.log("order " + o.id + " for uid " + me.id + " (" + kind + " " + rechargeId + "), unpaid until a run marks it paid");
        if ("1".equals(payType)) {
            String ts = String.valueOf(o.createdAt / 1000), nonce = Long.toHexString(rnd.nextLong());
            // paySign here is only a SHA-1 of the order id, nonce and timestamp, with fixed appId
            // and partnerId; WeChat Pay's signature is computed over the sorted request fields
            // with the merchant's key, so a real WeChat Pay client would not accept this one.
            return ok(obj("appId", "wx-stub-app", "partnerId", "stub-partner", "prepayId", o.id, "package", "Sign=WXPay", "nonceStr", nonce,
                    "timestamp", ts, "paySign", sha1(o.id + nonce + ts).toUpperCase(Locale.ROOT), "orderId", o.id));
        }
        // The order string has no sign or biz_content field, unlike an Alipay app-pay order
        // string, which Alipay checks against the merchant's key before it opens payment.
        return ok("app_id=stub-app&method=alipay.trade.app.pay&out_trade_no=" + o.id + "&total_amount=" + o.money + "&subject=" + kind);
    }

    /** Credits a paid order (only a run's own call does this) and pushes recharge / recharge.refresh. */
    boolean markPaid(String orderId) {
        State.Order o = s.orders.get(orderId);
        if (o == null || o.paid) return false;
        o.paid = true;
        State.User u = s.users.get(o.uid);
        for (JsonElement e : State.arr(s.seed, "vip".equals(o.kind) ? "vipPackages" : "coinPackages")) {
            JsonObject pkg = e.getAsJsonObject();
            if (!State.str(pkg, "rechargeId", "").equals(o.rechargeId)) continue;
            u.userCoin += parseLong(State.str(pkg, "coin", "0"), 0) + parseLong(State.str(pkg, "sendCoin", "0"), 0);
            ledger(u, parseLong(State.str(pkg, "coin", "0"), 0) + parseLong(State.str(pkg, "sendCoin", "0"), 0), "vip".equals(o.kind) ? "开通会员" : "充值");
            if ("vip".equals(o.kind)) {
                long days = parseLong(State.str(pkg, "days", "0"), 0);
                String level = State.str(pkg, "level", "2");
                if ("1".equals(level) || !"1".equals(u.vipLevel) || !s.vip(u)) u.vipLevel = level;
                u.vipExpire = Math.max(u.vipExpire, System.currentTimeMillis() / 1000) + days * 86400;
                u.isVip = "1";
            }
        }
        String lid = s.newId("L");
        s.lottery.add(obj("uid", u.id, "id", lid, "title", "充值抽奖", "content", "获得一次抽奖机会", "status", "0", "create_time", System.currentTimeMillis() / 1000));
        hub.push(u.id, "recharge", obj("activeUrl", page("lottery") + "?order=" + lid));
        if ("vip".equals(o.kind)) hub.push(u.id, "recharge.refresh", obj("cancel", 0, "uid", parseLong(u.id, 0)));
        return true;
    }

    private MockResponse buyWechat(State.User me, State.User anchor, String roomId, String type) {
        if (anchor == null) return fail("1", "用户不存在");
        if ("refuse".equals(type)) return ok(obj("wxnumber", "", "userCoin", String.valueOf(me.userCoin)));
        if (anchor.wxnumber.isEmpty()) return fail("1", "对方未设置微信号");
        String k = me.id + "|" + anchor.id;
        if (!s.wxBought.contains(k)) {
            double discount = !s.vip(me) ? 1 : Double.parseDouble(s.cfg("1".equals(me.vipLevel) ? "goldBuyWx" : "silverBuyWx", "1"));
            long price = Math.round(parseLong(anchor.wxPrice, 0) * discount);
            // the app refreshes its stored balance from a refusal's userCoin too
            if (me.userCoin < price) return json(obj("code", "2008", "msg", "余额不足，请充值", "data", obj("wxnumber", "", "userCoin", String.valueOf(me.userCoin))));
            me.userCoin -= price;
            ledger(me, -price, "查看微信");
            s.wxBought.add(k);
            addIncome(anchor, price * s.cfgLong("anchorSharePerCoinCents", 5), "微信", me.nickname + "解锁了你的微信");
            deliver(s.addMessage(me.id, anchor.id, "8", "我解锁了你的微信", null, roomId));
        }
        return ok(obj("wxnumber", anchor.wxnumber, "userCoin", String.valueOf(me.userCoin)));
    }

    /** A row of a user's coin ledger (Account/coinDetail), kept where the coins change. */
    private void ledger(State.User u, long coins, String ftype) {
        State.Record r = new State.Record(u.id, null, ftype, System.currentTimeMillis());
        r.amount = coins;
        s.coinLedger.add(r);
    }

    private void addIncome(State.User u, long cents, String type, String remark) {
        u.income += cents;
        u.incomeTotal += cents;
        State.Record r = new State.Record(u.id, null, type, System.currentTimeMillis());
        r.amount = cents; r.extra = remark;
        s.incomes.add(r);
    }

    private JsonObject tasks(State.User me) {
        JsonArray common = new JsonArray(), online = new JsonArray();
        long total = 0, today = 0, now = System.currentTimeMillis();
        boolean allReceived = true;
        for (State.Record r : s.incomes) if (r.owner.equals(me.id) && "任务奖励".equals(r.type)) { total += r.amount; if (State.sameDay(r.time, now)) today += r.amount; }
        for (JsonElement e : State.arr(s.seed, "tasks")) {
            JsonObject t = e.getAsJsonObject();
            long limit = Long.parseLong(State.str(t, "limit", "1")), v = Math.min(limit, metric(me, State.str(t, "metric", "")));
            JsonObject o = obj("id", State.str(t, "id", ""), "name", State.str(t, "name", ""), "taskCategory", State.str(t, "taskCategory", ""),
                    "rewardAmount", State.str(t, "rewardAmount", "0"), "limit", String.valueOf(limit), "imageUrl", pic(State.str(t, "imageUrl", "")),
                    "describe", State.str(t, "describe", "") + "，进度" + v + "/" + limit, "speed", String.valueOf(v), "isComplete", v >= limit ? "1" : "0",
                    "isReceive", me.tasksReceived.contains(taskKey(t)) ? "1" : "0");
            if (!me.tasksReceived.contains(taskKey(t))) allReceived = false;
            ("online".equals(State.str(t, "group", "")) ? online : common).add(o);
        }
        // The task lottery opens ("1") once every task's reward has been received.
        return obj("reward", obj("totalMoney", String.valueOf(total), "todayMoney", String.valueOf(today), "isTaskSmoke", allReceived ? "1" : "0", "TaskSmokeUrl", page("taskSmoke")),
                "commonlyTask", common, "onlineTask", online);
    }

    private String taskKey(JsonObject t) {
        String id = State.str(t, "id", "");
        return "online".equals(State.str(t, "group", "")) ? id + "@" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) : id;
    }

    private long metric(State.User me, String metric) {
        long now = System.currentTimeMillis(), n = 0;
        switch (metric) {
            case "photos": return me.photos.size();
            case "videos": return me.videos.size();
            case "online":
                // minutes online today: the socket sessions that ended today and the one under way; a started minute counts, as a call's minutes are charged
                for (State.Record r : s.onlineSpans) if (r.owner.equals(me.id) && State.sameDay(r.time + r.amount, now)) n += r.amount;
                return (n + hub.onlineFor(me.id) + 59_999) / 60_000;
            default: return 0;
        }
    }

    private long greetsToday(State.User me) {
        long n = 0, now = System.currentTimeMillis();
        for (State.Record r : s.greets) if (r.owner.equals(me.id) && "batch".equals(r.type) && State.sameDay(r.time, now)) n++;
        return n;
    }

    private boolean greeted(State.User me, State.User u) {
        for (State.Record r : s.greets) if (r.owner.equals(me.id) && u.id.equals(r.peer)) return true;
        return false;
    }

    // ------------------------------------------------------------------ files, pages, tests
    private MockResponse sts() {
        String ak = "STS.stub" + Long.toHexString(rnd.nextLong()), token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        // Tokens are stored with no expiry. The expiration sent an hour ahead is never enforced,
        // and the accessKeySecret is random and never recorded, so a key keeps working for PUTs
        // after the time at which STS credentials would lapse.
        s.stsTokens.put(ak, token);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = obj("StatusCode", "200", "accessKeyId", ak, "accessKeySecret", Long.toHexString(rnd.nextLong()), "securityToken", token,
                "expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000)));
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(o.toString());
    }

    private MockResponse putObject(RecordedRequest req, String key) {
        String auth = req.getHeader("Authorization"), token = req.getHeader("x-oss-security-token");
        String ak = auth != null && auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.lastIndexOf(':')) : "";
        // Only the match between the security token and the access key id is checked here. The
        // HMAC signature in the Authorization header, the request date and any Content-MD5 header
        // are not verified, whereas OSS rejects a request whose signature, time or digest does not
        // match.
        if (token == null || !token.equals(s.stsTokens.get(ak))) {
            return new MockResponse().setResponseCode(403).setHeader("Content-Type", "application/xml").setHeader("x-oss-request-id", s.newId("req"))
                    .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code><Message>unknown STS key</Message>"
                            + "<RequestId>stub</RequestId><HostId>" + host + "</HostId></Error>");
        }
        byte[] data = req.getBody().readByteArray();
        s.files.put(key, data);
        String type = req.getHeader("Content-Type");
        if (type != null) s.fileTypes.put(key, type);
        StubServer.log("stored /" + s.bucket + "/" + key + " (" + data.length + " bytes)");
        return new MockResponse().setHeader("ETag", "\"" + md5(data) + "\"").setHeader("x-oss-request-id", s.newId("req")).setHeader("Content-Length", "0");
    }

    private MockResponse getObject(String key) {
        byte[] data = s.files.get(key);
        String type = s.fileTypes.get(key);
        if (data == null && key.startsWith("seed/") && key.endsWith(".png")) { data = png(key); type = "image/png"; }
        // A missing key gives a plain-text 404 here, where OSS answers with an XML NoSuchKey error
        // body.
        if (data == null) return new MockResponse().setResponseCode(404).setBody("no such file");
        if (type == null) type = key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") || key.endsWith(".jpeg") ? "image/jpeg" : key.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(data));
    }

    /** The package the config's upgrade url names: a zip that carries the upgrade's version, as a build of it would. */
    private MockResponse apk() {
        JsonObject up = s.config.has("upgrade") ? s.config.getAsJsonObject("upgrade") : new JsonObject();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry("META-INF/version.properties");
            entry.setTime(0L); // the same bytes on every download
            zip.putNextEntry(entry);
            zip.write(("package=com.talrotro.cn\nversionCode=" + State.str(up, "version", "1") + "\nversionName="
                    + State.str(up, "version_name", "") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        StubServer.log("GET /download/app.apk (" + bytes.size() + " bytes)");
        return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(new Buffer().write(bytes.toByteArray()));
    }

    private MockResponse html(String name, Map<String, String> p) {
        JsonObject pages = s.seed.getAsJsonObject("pages");
        if (!pages.has(name)) return new MockResponse().setResponseCode(404).setBody("no such page");
        JsonArray pg = pages.getAsJsonArray(name);
        String body = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + pg.get(0).getAsString() + "</title></head><body><h3>"
                + pg.get(0).getAsString() + "</h3><p>" + pg.get(1).getAsString() + "</p>" + (p.isEmpty() ? "" : "<p>" + p + "</p>") + "</body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(body);
    }

    private String pageTitle(String name) {
        JsonObject pages = s.seed.getAsJsonObject("pages");
        return pages.has(name) ? pages.getAsJsonArray(name).get(0).getAsString() : name;
    }

    private MockResponse test(String what, Map<String, String> p) {
        JsonElement out;
        switch (what) {
            case "code": out = s.codes.containsKey(p.getOrDefault("mobile", "")) ? obj("mobile", p.get("mobile"), "code", s.codes.get(p.get("mobile"))) : null; break;
            case "user": out = s.users.containsKey(p.getOrDefault("uid", "")) ? userInfo(s.users.get(p.get("uid"))) : null; break;
            case "pay": out = markPaid(p.getOrDefault("orderId", "")) ? obj("paid", true) : null; break;
            case "auth": out = approve(p.getOrDefault("uid", ""), p.getOrDefault("status", "2"), p.getOrDefault("remark", "")) ? obj("authStatus", p.getOrDefault("status", "2")) : null; break;
            case "orders": {
                JsonArray a = new JsonArray();
                for (State.Order o : s.orders.values()) if (p.get("uid") == null || o.uid.equals(p.get("uid")))
                    a.add(obj("orderId", o.id, "uid", o.uid, "kind", o.kind, "rechargeId", o.rechargeId, "paid", o.paid));
                out = a; break;
            }
            case "pushed": out = State.el(hub.pushed.getOrDefault(p.getOrDefault("uid", ""), Collections.emptyList())); break;
            default: out = null;
        }
        if (out == null) return new MockResponse().setResponseCode(404).setBody("{}");
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(out.toString());
    }

    /** Anchor certification result, as the back office would set it: pushes live.anchor. */
    boolean approve(String uid, String status, String remark) {
        State.User u = s.users.get(uid);
        if (u == null || !s.isAnchor(u)) return false;
        u.authStatus = status;
        u.authRemark = remark;
        hub.push(uid, "live.anchor", obj("authStatus", status, "isBase", u.isBase));
        return true;
    }

    // ------------------------------------------------------------------ small helpers
    private MockResponse ok(Object data) {
        return json(obj("code", "0", "msg", "success", "data", data == null ? new JsonObject() : State.el(data)));
    }

    private MockResponse fail(String code, String msg) { return json(obj("code", code, "msg", msg, "data", null)); }

    private static MockResponse json(JsonObject o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(State.GSON.toJson(o));
    }

    private static JsonObject page(List<JsonElement> all, Map<String, String> p) {
        int off = (int) Math.max(0, parseLong(p.get("requestId"), 0));
        int size = 20;
        List<JsonElement> sub = off >= all.size() ? Collections.emptyList() : all.subList(off, Math.min(all.size(), off + size));
        return obj("list", sub, "requestId", String.valueOf(off + sub.size()));
    }

    private static List<JsonElement> tags(JsonArray names) {
        List<JsonElement> l = new ArrayList<>();
        int i = 1;
        for (JsonElement e : names) l.add(obj("id", String.valueOf(i++), "name", e.getAsString()));
        return l;
    }

    private static List<State.Record> newestFirst(List<State.Record> l) {
        List<State.Record> c = new ArrayList<>(l);
        c.sort((a, b) -> Long.compare(b.time, a.time));
        return c;
    }

    private static State.Queued find(List<State.Queued> q, String uid) { for (State.Queued x : q) if (x.uid.equals(uid)) return x; return null; }

    private boolean blocked(State.User a, State.User b) { return a.blacklist.contains(b.id) || b.blacklist.contains(a.id); }

    private int fans(State.User u) { int n = 0; for (State.User x : s.users.values()) if (x.attention.contains(u.id)) n++; return n; }

    private static String g(State.User me, String guide) { return me.guides.contains(guide) ? "1" : "0"; }

    private static List<String> csv(String v) {
        List<String> l = new ArrayList<>();
        if (v != null) for (String x : v.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    private static String mask(String name) { return name == null || name.isEmpty() ? "*" : name.substring(0, 1) + "*"; }

    private static double dist(State.User a, State.User b) {
        double r = Math.PI / 180, dLat = (b.lat - a.lat) * r, dLng = (b.lng - a.lng) * r;
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a.lat * r) * Math.cos(b.lat * r) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static String age(String birthdaySeconds) {
        long b = parseLong(birthdaySeconds, 0);
        if (b == 0) return "";
        Calendar then = Calendar.getInstance(), now = Calendar.getInstance();
        then.setTimeInMillis(b * 1000);
        int years = now.get(Calendar.YEAR) - then.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < then.get(Calendar.DAY_OF_YEAR)) years--;
        return String.valueOf(years);
    }

    private static String constellation(String birthdaySeconds) {
        long b = parseLong(birthdaySeconds, 0);
        if (b == 0) return "";
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.setTimeInMillis(b * 1000);
        int m = c.get(Calendar.MONTH), d = c.get(Calendar.DAY_OF_MONTH);
        int[] edge = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        return d < edge[m] ? names[m] : names[m + 1];
    }

    static long parseLong(String v, long def) { try { return Long.parseLong(v.trim()); } catch (Exception e) { return def; } }

    private static double parseDouble(String v) { try { return Double.parseDouble(v.trim()); } catch (Exception e) { return 0; } }

    static String cookie(String header, String name) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) return part.substring(eq + 1).trim();
        }
        return null;
    }

    private static void parseForm(String body, Map<String, String> into) {
        if (body == null || body.isEmpty()) return;
        for (String kv : body.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) into.put(decode(kv), "");
            else into.put(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
        }
    }

    private static String decode(String v) {
        try { return URLDecoder.decode(v, "UTF-8"); } catch (Exception e) { return v; }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static String sha1(String v) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(v.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** A small RGB PNG for seed images: a colour from the key's hash with a lighter centre. */
    static byte[] png(String key) {
        int w = 96, h = 96, hash = key.hashCode();
        int r = 80 + (hash & 0x7f), g = 80 + ((hash >> 8) & 0x7f), b = 80 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean centre = Math.abs(x - w / 2) < w / 4 && Math.abs(y - h / 2) < h / 4;
                raw.write(centre ? Math.min(255, r + 70) : r); raw.write(centre ? Math.min(255, g + 70) : g); raw.write(centre ? Math.min(255, b + 70) : b);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int len = data.length;
        out.write(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }
}
