/*
 * Robolectric tests drive the app's messaging screens against a local server reached through
 * AppHost. Each test signs an account in, opens the main screen or a chat screen, and acts through
 * taps, typed text and synthesized touch events. It then checks two things: what the views show,
 * and what the server recorded, such as its request log, stored history, contacts, coin balances
 * and uploaded files. setUp starts the host and makes a temporary picture directory before each
 * test, and tearDown stops the host after it. Because pushes and replies arrive asynchronously,
 * the helpers poll with AppHost.idleUntil instead of asserting at once.
 */
package com.talrotro.cn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrotro.cn.activity.BigPictureActivity;
import com.talrotro.cn.activity.MainActivity;
import com.talrotro.cn.activity.MessageChatActivity;
import com.talrotro.cn.activity.SystemMessageActivity;
import com.talrotro.cn.adapter.ChatMessageAdapter;
import com.talrotro.cn.bean.InitConfigBean;
import com.talrotro.cn.bean.MessageSocketBean;
import com.talrotro.cn.utils.InitConfigSaver;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list, system messages and the private chat (text, picture, voice, gift, greeting, pin, customer service). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatJobsTest.Microphone.class)
public class ChatJobsTest {

    /** The device's microphone: a steady level while recording, and a few bytes in the output file when stopped. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Every poll of the recording level gets the same constant, so the recorder always looks
         * like it has steady input.
         */
        @Implementation
        protected int getMaxAmplitude() {
            return 3000;
        }

        @Implementation
        @Override
        protected void stop() {
            // The superclass runs first so the shadow's own stop bookkeeping happens before the
            // output file is written.
            super.stop();
            // getOutputPath is the path the app handed the recorder, so the voice upload reads
            // exactly these bytes; the voice test checks that the stored file starts with this
            // header.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n voice".getBytes());
            } catch (IOException e) {
                // stop() cannot declare IOException, so a write failure is rethrown unchecked and
                // fails the running test.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Set by signInAndOpenMain and null before it; history and contact query the server as this
     * account.
     */
    private AppHost.Peer me;
    /**
     * A fresh temporary directory per test; png writes into it, and the picture tests point the
     * rxgalleryfinal.dir property at it so the gallery picker lists only those files.
     */
    private File pictures;

    @After
    public void tearDown() {
        // Stops the host after every test, pass or fail, so no server or socket outlives its test.
        AppHost.stop();
    }

    @Before
    public void setUp() throws IOException {
        // The host must run before any helper posts or opens an activity.
        AppHost.start();
        pictures = Files.createTempDirectory("chat-pictures").toFile();
    }

    /** Signs the account in and saves the server's config as the launch does, then opens the main screen (its socket). */
    private MainActivity signInAndOpenMain(String mobile) {
        me = AppHost.signIn(mobile);
        // The config is fetched as the signed-in peer and saved before MainActivity is created, so
        // anything the screen reads from InitConfigSaver at creation is already there.
        JsonObject config = me.post("Init/getConfig").getAsJsonObject("data");
        InitConfigSaver.saveInitConfig(new Gson().fromJson(config, InitConfigBean.class));
        MainActivity main = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waits up to 10 s until the server counts this uid as online, meaning the app's socket
        // has connected; later pushes depend on that connection.
        AppHost.idleUntil(() -> AppHost.server().online(me.uid), 10000);
        AppHost.awaitHomeTab(main);
        return main;
    }

    /** The chat screen as MessageFragment opens it (TO_UID, nickName); a null uid is the customer service chat. */
    private static MessageChatActivity openChat(String toUid, String nickName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class);
        // Without a uid no extras are put at all, and the screen then behaves as the customer
        // service chat; that test sees toUid=90000 in the getPrivate request.
        if (toUid != null) {
            intent.putExtra("nickName", nickName);
            intent.putExtra("TO_UID", toUid);
        }
        MessageChatActivity chat = AppHost.open(intent);
        // The first page request marks the screen as loaded; the extra 500 ms lets the reply be
        // bound into rows before callers assert.
        AppHost.idleUntil(() -> logged("UserMessage/getPrivate"), 10000);
        idle(500);
        return chat;
    }

    private static void idle(long ms) {
        // Waits on wall-clock time while still letting idleUntil run the looper; the limit is ms
        // plus 5000, so the wait ends at its deadline rather than at the limit (idle(1500) allows
        // up to 6500 ms).
        long end = System.currentTimeMillis() + ms;
        AppHost.idleUntil(() -> System.currentTimeMillis() > end, ms + 5000);
    }

    private static boolean logged(String path) {
        // AppHost.logged gives the logged request for a path, or null if none was made, so this
        // only asks whether the request happened.
        return AppHost.logged(path) != null;
    }

    /**
     * The unchecked suppression covers treating the adapter's data as a list of MessageSocketBean.
     */
    @SuppressWarnings("unchecked")
    private static List<MessageSocketBean> shown(MessageChatActivity chat) {
        RecyclerView rv = chat.findViewById(R.id.recycler_view);
        // Reads the messages held by the adapter, not the rows on screen, so it counts items even
        // if they are not laid out.
        return ((ChatMessageAdapter) rv.getAdapter()).getData();
    }

    private static MessageSocketBean last(MessageChatActivity chat) {
        List<MessageSocketBean> list = shown(chat);
        // Returns null on an empty list, so pollers can call it safely before the first message
        // arrives.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Waits until the last message on the chat screen has this text (msg). */
    private static void awaitLast(MessageChatActivity chat, String msg) {
        // The null check comes first because last can be null while the chat is still empty;
        // picture, voice and gift messages are matched by their placeholder text.
        AppHost.idleUntil(() -> last(chat) != null && msg.equals(last(chat).getData().getMsg()), 10000);
    }

    /** The server's copy of this account's conversation with a peer (as getPrivate answers it). */
    private JsonArray history(String peer) {
        // The tests treat this one page as the whole conversation; none of them stores more than
        // about two dozen messages with a peer.
        return me.post("UserMessage/getPrivate", "toUid", peer, "pageSize", "100", "requestId", "0")
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    private static JsonObject lastData(JsonArray list) {
        // Takes the newest entry's data object; on an empty array the get throws, so callers use
        // it only where a message exists.
        return list.get(list.size() - 1).getAsJsonObject().getAsJsonObject("data");
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only a view's own visibility is checked, so a visible TextView inside a hidden parent is
        // still collected; an EditText counts too, being a TextView.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        // Walks the tree depth first, so texts come out in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The row view of a recycler view whose texts include this text. */
    private static View row(RecyclerView rv, String text) {
        // Only attached children are searched, so a row that is not laid out yet, or has scrolled
        // off, gives null; the first matching row wins.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** A tap; ButterKnife takes the next tap only after the main looper has run. */
    private static void grant(String... permissions) {
        // Grants the permissions to the application through its shadow, so the app's permission
        // checks pass; it must run before the action that checks them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private File png(String name, int w, int h) throws IOException {
        File f = new File(pictures, name);
        // A solid-colour bitmap of exactly w by h, so the tests can compare the width and height
        // the server stored with these numbers.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static void touch(View view, int action, float rawY) {
        // Down time and event time are both now, so each call is a separate event rather than part
        // of one gesture.
        long now = SystemClock.uptimeMillis();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // x is 5 px inside the view's left edge, and y is given as a screen coordinate: callers
        // pass top+5 to stay inside the view, or top-100 to be above it.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + 5f, rawY, 0);
        // The event goes straight to the view and skips the window, so only the view's own touch
        // handling runs.
        view.dispatchTouchEvent(event);
    }

    /** Shows the message tab and returns its list. */
    private static RecyclerView messageTab(MainActivity main) {
        // The list only exists once the message tab is shown, hence the wait after the tap.
        AppHost.tap(main.findViewById(R.id.rb_message));
        AppHost.idleUntil(() -> main.findViewById(R.id.message_rv) != null, 5000);
        return main.findViewById(R.id.message_rv);
    }

    // ---------------------------------------------------------------- conversation list
    @Test
    public void conversationListShowsTheServersContactsReloadsOnAPushAndDeletesAll() {
        // The first seeded user account; the seeded anchor 20001 already has one unread message to
        // it.
        MainActivity main = signInAndOpenMain("13800000001");
        RecyclerView rv = messageTab(main);
        // The conversation row arrives after the server's contacts reply, so the test polls for
        // it.
        AppHost.idleUntil(() -> row(rv, "甜甜") != null, 10000);
        View seeded = row(rv, "甜甜");
        assertTrue(texts(seeded).contains("你好呀，在忙吗？"));
        assertEquals("1", ((TextView) seeded.findViewById(R.id.unread_num_tv)).getText().toString());
        assertNotNull(row(rv, "系统消息"));

        // the anchor writes again: the pushed sendMsg reloads the list
        AppHost.peer("13900000001").post("UserMessage/sendText", "toUid", me.uid, "message", "在吗？");
        AppHost.idleUntil(() -> row(rv, "在吗？") != null, 10000);
        // Two unread: the seeded message plus this one.
        assertEquals("2", ((TextView) row(rv, "在吗？").findViewById(R.id.unread_num_tv)).getText().toString());
        TextView badge = main.findViewById(R.id.unread_tv);
        // The tab badge sums unread counts, and here there is only this conversation, so it also
        // reads 2.
        AppHost.idleUntil(() -> "2".equals(badge.getText().toString()), 10000);

        AppHost.tap(row(rv, "甜甜"));
        // The started intent is only inspected here, not launched.
        Intent chat = AppHost.nextStarted(5000);
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20001", chat.getStringExtra("TO_UID"));
        assertEquals("甜甜", chat.getStringExtra("nickName"));

        // The delete button clears every contact; the server log must name 20001, and the history
        // with it is gone as well.
        AppHost.tap(main.findViewById(R.id.delete_img));
        AppHost.idleUntil(() -> row(rv, "甜甜") == null, 10000);
        assertTrue(AppHost.logged("UserMessage/clearContacts").contains("20001"));
        assertEquals(0, history("20001").size());
    }

    // ---------------------------------------------------------------- system messages
    @Test
    public void systemRowOpensTheSystemMessagesTheServerHolds() {
        MainActivity main = signInAndOpenMain("13800000001");
        RecyclerView rv = messageTab(main);
        AppHost.idleUntil(() -> row(rv, "系统消息") != null, 10000);
        // The list row shows a relative day word for the day-old seeded message.
        assertTrue(texts(row(rv, "系统消息")).contains("昨天")); // the seeded message is a day old
        AppHost.tap(row(rv, "系统消息"));
        Intent next = AppHost.nextStarted(5000);
        assertEquals(SystemMessageActivity.class.getName(), next.getComponent().getClassName());

        Activity system = AppHost.open(next);
        RecyclerView list = system.findViewById(R.id.recycler_view);
        AppHost.idleUntil(() -> row(list, "欢迎来到这里，祝你聊得开心！") != null, 10000);
        // Inside the system list the same message shows a full date; now minus 86 400 000 ms,
        // formatted as yyyy-MM-dd in the default locale, gives that date.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 86400_000));
        assertEquals(yesterday, ((TextView) row(list, "欢迎来到这里，祝你聊得开心！").findViewById(R.id.time_tv)).getText().toString());
    }

    // ---------------------------------------------------------------- open a private chat
    @Test
    public void chatShowsTheLatestPageTheTipAndAPushedMessageWhichItMarksRead() {
        signInAndOpenMain("13800000001");
        AppHost.Peer anchor = AppHost.peer("13900000001");
        // 24 new texts plus the one seeded message make 25 in the conversation.
        for (int i = 1; i <= 24; i++) {
            anchor.post("UserMessage/sendText", "toUid", me.uid, "message", "第" + i + "条");
        }
        idle(1000); // the pushes of these reach the app before the chat opens
        MessageChatActivity chat = openChat("20001", "甜甜");
        assertEquals("甜甜", ((TextView) chat.findViewById(R.id.nick_name_tv)).getText().toString());
        // The first page holds the newest 20, with 第24条 last.
        assertEquals(20, shown(chat).size());
        assertEquals("第24条", last(chat).getData().getMsg());
        AppHost.idleUntil(() -> chat.findViewById(R.id.tips_layout).getVisibility() == View.VISIBLE, 5000);
        assertEquals("对方是认证主播，聊天请文明用语。", ((TextView) chat.findViewById(R.id.tips_tv)).getText().toString());

        // pulling down loads the older page, before the first shown (requestId)
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) chat.findViewById(R.id.smart_refresh_layout)).autoRefresh();
        // Pulling down adds the 5 older ones (25 - 20), which puts the seeded message at index 0.
        AppHost.idleUntil(() -> shown(chat).size() == 25, 10000);
        assertEquals("你好呀，在忙吗？", shown(chat).get(0).getData().getMsg());

        AppHost.tap(chat.findViewById(R.id.close_tips_tv));
        // Closing the tip must send msgTip with tipStatus=false; the server's later answer for
        // this conversation is then checked to be "1".
        AppHost.idleUntil(() -> logged("UserMessage/msgTip") && AppHost.logged("UserMessage/msgTip").contains("tipStatus=false"), 5000);
        assertEquals("1", me.post("UserMessage/msgTip", "toUid", "20001").getAsJsonObject("data").get("tipStatus").getAsString());

        // The message id is kept so the read report can be matched to this exact message.
        String id = anchor.post("UserMessage/sendText", "toUid", me.uid, "message", "看到了吗")
                .getAsJsonObject("data").get("id").getAsString();
        awaitLast(chat, "看到了吗");
        assertNotNull(row(chat.findViewById(R.id.recycler_view), "看到了吗"));
        AppHost.idleUntil(() -> logged("UserMessage/readMessage"), 5000);
        // Receiving a message while the chat is open makes the app report it read by id, and the
        // server's unread count for the conversation (the first contact) drops to 0.
        assertTrue(AppHost.logged("UserMessage/readMessage").contains("msgId=" + id));
        assertEquals(0, me.post("UserMessage/contactsList").getAsJsonObject("data").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("noReadMsg").getAsInt());
    }

    // ---------------------------------------------------------------- send a text
    @Test
    public void textIsSentAndShownWhenTheServerPushesItBack() {
        signInAndOpenMain("13800000001");
        MessageChatActivity chat = openChat("20001", "甜甜");
        EditText input = chat.findViewById(R.id.message_input_edt);
        input.setText("晚上好");
        // The send button becomes visible only once the input has text.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.message_send_img).getVisibility());
        AppHost.tap(chat.findViewById(R.id.message_send_img));
        // The row appears only after the server pushes the message back; the input is then
        // cleared, and the server stores it with type "0".
        awaitLast(chat, "晚上好");
        assertEquals(MessageSocketBean.ITEM_TYPE_SEND_TEXT, last(chat).getItemType());
        assertEquals("", input.getText().toString());
        JsonObject sent = lastData(history("20001"));
        assertEquals("晚上好", sent.get("msg").getAsString());
        assertEquals("0", sent.get("type").getAsString());
    }

    @Test
    public void textRefusalsShowTheServersMessageAndKeepTheInput() {
        signInAndOpenMain("13800000001");
        MessageChatActivity chat = openChat("20001", "甜甜");
        EditText input = chat.findViewById(R.id.message_input_edt);
        // A lone space is sent to the server and refused; the toast carries the server's message
        // and the input keeps what was typed.
        input.setText(" ");
        AppHost.tap(chat.findViewById(R.id.message_send_img));
        AppHost.idleUntil(() -> "消息不能为空".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(" ", input.getText().toString());

        // The anchor blacklists this account, so the next send is refused too and the server
        // history still ends with the seeded message.
        AppHost.peer("13900000001").post("Blacklist/addBlackList", "blackUid", me.uid);
        input.setText("还在吗");
        AppHost.tap(chat.findViewById(R.id.message_send_img));
        AppHost.idleUntil(() -> "对方已将你拉黑，无法发送消息".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("还在吗", input.getText().toString());
        assertEquals("你好呀，在忙吗？", lastData(history("20001")).get("msg").getAsString());
    }

    // ---------------------------------------------------------------- send a picture
    @Test
    public void pictureFromThePickerAndFromTheCameraIsUploadedAndSent() throws IOException {
        // The only picture in the picker's directory, so picking sends this 300 by 200 file.
        png("a.png", 300, 200);
        System.setProperty("rxgalleryfinal.dir", pictures.getAbsolutePath());
        // Storage and camera permissions are granted before the chat opens so neither action stops
        // at a permission request.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        signInAndOpenMain("13800000001");
        MessageChatActivity chat = openChat("20001", "甜甜");
        AppHost.tap(chat.findViewById(R.id.send_more_img));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.bottom_more_layout).getVisibility());

        AppHost.tap(chat.findViewById(R.id.send_pic_img));
        awaitLast(chat, "[图片]");
        assertEquals(MessageSocketBean.ITEM_TYPE_SEND_PIC, last(chat).getItemType());
        JsonObject info = lastData(history("20001")).getAsJsonObject("info");
        assertEquals("300", info.get("imageWidth").getAsString());
        assertEquals("200", info.get("imageHeight").getAsString());
        String url = info.get("imageUrl").getAsString();
        // The storage key is the URL from its /app/<uid>/ segment on, without the leading slash: a
        // URL ending in /app/<uid>/x.png gives app/<uid>/x.png.
        String key = url.substring(url.indexOf("/app/" + me.uid + "/") + 1);
        assertNotNull("the picture is stored at the URL sent", AppHost.server().file(key));

        AppHost.tap(chat.findViewById(R.id.take_photo_img));
        // Three stored messages: the seeded one, the picked picture and the camera photo.
        AppHost.idleUntil(() -> history("20001").size() == 3, 10000);
        JsonObject photo = lastData(history("20001")).getAsJsonObject("info");
        // The camera result's stored width equals the screen width in pixels, and its URL differs
        // from the first upload.
        assertEquals(String.valueOf(chat.getResources().getDisplayMetrics().widthPixels), photo.get("imageWidth").getAsString());
        assertNotEquals(url, photo.get("imageUrl").getAsString());
        AppHost.idleUntil(() -> shown(chat).size() == 3, 10000);
        assertEquals(MessageSocketBean.ITEM_TYPE_SEND_PIC, last(chat).getItemType());
    }

    // ---------------------------------------------------------------- voice
    /** Opens the chat with 20001 in voice mode, the microphone allowed. */
    private MessageChatActivity voiceChat() {
        // The microphone permission must be granted before the screen opens so that recording can
        // start on press.
        grant(Manifest.permission.RECORD_AUDIO);
        signInAndOpenMain("13800000001");
        MessageChatActivity chat = openChat("20001", "甜甜");
        // The voice toggle swaps the text input for the hold-to-talk view.
        AppHost.tap(chat.findViewById(R.id.voice_send_img));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.send_voice_tv).getVisibility());
        return chat;
    }

    private static float top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The view's top edge in screen coordinates, the reference for the y values passed to
        // touch.
        return at[1];
    }

    @Test
    public void voiceIsRecordedSentAndAReceivedOnePlaysAndIsMarkedRead() {
        MessageChatActivity chat = voiceChat();
        View hold = chat.findViewById(R.id.send_voice_tv);
        touch(hold, MotionEvent.ACTION_DOWN, top(hold) + 5);
        assertEquals("松开发送", ((TextView) hold).getText().toString());
        // Held 1.5 s, so the stored duration is at least one second.
        idle(1500);
        touch(hold, MotionEvent.ACTION_UP, top(hold) + 5);
        awaitLast(chat, "[语音]");
        assertEquals(MessageSocketBean.ITEM_TYPE_SEND_VOICE, last(chat).getItemType());
        JsonObject info = lastData(history("20001")).getAsJsonObject("info");
        assertTrue(info.get("duration").getAsInt() >= 1);
        String url = info.get("voiceUrl").getAsString();
        // The uploaded file starts with the bytes the Microphone shadow wrote on stop; its key is
        // taken from the URL from /app/ on, as for pictures.
        assertTrue(new String(AppHost.server().file(url.substring(url.indexOf("/app/") + 1))).startsWith("#!AMR"));

        // a voice from the anchor: tapping it plays it and tells the server it was heard
        String voice = "http://127.0.0.1:" + AppHost.server().port() + "/voice/hello.amr";
        // ShadowMediaPlayer needs info for each data source it plays; this gives the voice a 3000
        // ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        String id = AppHost.peer("13900000001").post("UserMessage/sendVoice", "toUid", me.uid, "voiceUrl", voice, "duration", "3")
                .getAsJsonObject("data").get("id").getAsString();
        AppHost.idleUntil(() -> last(chat).getItemType() == MessageSocketBean.ITEM_TYPE_RECEIVE_VOICE, 10000);
        RecyclerView rv = chat.findViewById(R.id.recycler_view);
        // Waits until the received row is laid out, either by its 3" duration label or by its
        // status image.
        AppHost.idleUntil(() -> row(rv, "3\"") != null || rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.status_img) != null, 5000);
        View received = rv.getChildAt(rv.getChildCount() - 1);
        // The status image is visible on a received voice that has not been played yet.
        assertEquals(View.VISIBLE, received.findViewById(R.id.status_img).getVisibility());
        AppHost.tap(received.findViewById(R.id.voice_layout));
        // Tapping the voice plays it and reports readVoice with the message id; the server then
        // stores isRead as 1.
        AppHost.idleUntil(() -> logged("UserMessage/readVoice"), 5000);
        assertTrue(AppHost.logged("UserMessage/readVoice").contains("msgId=" + id));
        assertEquals(1, lastData(history("20001")).getAsJsonObject("info").get("isRead").getAsInt());
        assertTrue(last(chat).isPlayVoiceAnimation());
    }

    @Test
    public void voiceShorterThanASecondOrReleasedAfterSlidingUpIsNotSentButTheNextStillPressIs() {
        MessageChatActivity chat = voiceChat();
        View hold = chat.findViewById(R.id.send_voice_tv);
        touch(hold, MotionEvent.ACTION_DOWN, top(hold) + 5);
        // Released at once, so the recording is under one second and gets the too-short tip
        // instead of being sent.
        touch(hold, MotionEvent.ACTION_UP, top(hold) + 5);
        assertEquals("至少录制1秒以上", ((TextView) chat.findViewById(R.id.record_tips_tv)).getText().toString());

        touch(hold, MotionEvent.ACTION_DOWN, top(hold) + 5);
        idle(1500);
        // Sliding 100 px above the view's top while holding switches the tip to the
        // release-to-cancel text.
        touch(hold, MotionEvent.ACTION_MOVE, top(hold) - 100);
        assertEquals("松开手指，取消发送", ((TextView) chat.findViewById(R.id.record_tips_tv)).getText().toString());
        touch(hold, MotionEvent.ACTION_UP, top(hold) - 100);
        // Waits so that a send, if one were made, would reach the server log; none may, and the
        // history keeps only the seeded message.
        idle(1500);
        assertFalse(logged("UserMessage/sendVoice"));
        assertEquals(1, history("20001").size());
        assertEquals(View.GONE, chat.findViewById(R.id.record_tips_layout).getVisibility());

        // the next press, held still for 2 s, is sent: the cancel is not carried over
        touch(hold, MotionEvent.ACTION_DOWN, top(hold) + 5);
        idle(2000);
        touch(hold, MotionEvent.ACTION_UP, top(hold) + 5);
        awaitLast(chat, "[语音]");
        // Exactly one sendVoice request in the whole server log, so the earlier cancelled press
        // sent nothing.
        assertEquals(1, AppHost.server().logLines().stream().filter(l -> l.contains("UserMessage/sendVoice")).count());
    }

    // ---------------------------------------------------------------- gifts
    /** Three texts to an anchor without a gift: the server's gift.popup opens GiftSendDialog. */
    private static void sendThreeTexts(MessageChatActivity chat) {
        EditText input = chat.findViewById(R.id.message_input_edt);
        for (String text : new String[]{"一", "二", "三"}) {
            input.setText(text);
            AppHost.tap(chat.findViewById(R.id.message_send_img));
            // Each text is awaited before the next is typed, so the three sends reach the server
            // in order.
            awaitLast(chat, text);
        }
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.talrotro.cn.dialog.GiftSendDialog, 10000);
    }

    @Test
    public void giftFromThePanelAndFromTheServersPromptIsSentAndPaid() {
        signInAndOpenMain("13800000001");
        MessageChatActivity chat = openChat("20001", "甜甜");
        sendThreeTexts(chat);
        // the server's gift.popup after the third text: GiftSendDialog with its gifts, sent with its key
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt's send carries its key=gp; the gift then shows by its placeholder name and
        // the sender's coins read 490.
        AppHost.tap(prompt.findViewById(R.id.send_gift_btn));
        AppHost.idleUntil(() -> !prompt.isShowing(), 10000);
        assertTrue(AppHost.logged("UserMessage/sendGift").contains("key=gp"));
        awaitLast(chat, "[礼物]玫瑰");
        assertEquals(MessageSocketBean.ITEM_TYPE_SEND_GIFT, last(chat).getItemType());
        assertEquals("490", AppHost.server().user(me.uid).get("userCoin").getAsString());

        // the gift panel: the first gift, sent as is
        AppHost.tap(chat.findViewById(R.id.send_gift_img));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof com.talrotro.cn.view.GiftsDialog);
        AppHost.tap(panel.findViewById(R.id.send_tv));
        // The panel's first gift lowers the balance by another 10, to 480.
        AppHost.idleUntil(() -> "480".equals(AppHost.server().user(me.uid).get("userCoin").getAsString()), 10000);
        // Six messages: the seeded one, three texts and two gifts; the server stores the gift with
        // type "4".
        AppHost.idleUntil(() -> shown(chat).size() == 6, 10000);
        assertEquals("[礼物]玫瑰", last(chat).getData().getMsg());
        assertEquals("4", lastData(history("20001")).get("type").getAsString());
    }

    @Test
    public void giftPromptWithoutCoinsOffersTheRechargeTip() {
        // A different seeded user whose balance cannot cover the prompt's gift.
        signInAndOpenMain("13800000003");
        MessageChatActivity chat = openChat("20001", "甜甜");
        sendThreeTexts(chat);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.send_gift_btn));
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.talrotro.cn.dialog.MessageDialog, 10000);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足，不能赠送礼物哦"));
        // Only the three texts are stored, so the refused gift added nothing.
        assertEquals(3, history("20001").size());
    }

    // ---------------------------------------------------------------- the anchor's greeting gate
    @Test
    public void anchorGreetsFirstAndCanTypeOnceTheUserAnswers() {
        // Signed in as the anchor this time, chatting with user 10002, so the tip names an
        // ordinary user.
        signInAndOpenMain("13900000001");
        MessageChatActivity chat = openChat("10002", "阿强");
        // the chat's tip follows the peer: a user, not a certified anchor
        AppHost.idleUntil(() -> chat.findViewById(R.id.tips_layout).getVisibility() == View.VISIBLE, 5000);
        assertEquals("对方是普通用户，聊天请文明用语。", ((TextView) chat.findViewById(R.id.tips_tv)).getText().toString());
        EditText input = chat.findViewById(R.id.message_input_edt);
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.talrotro.cn.dialog.AnchorGreetingDialog, 10000);
        // Until the anchor greets, the input cannot take focus and its hint asks for a greeting.
        assertFalse(input.isFocusable());
        assertEquals("打个招呼吧", input.getHint().toString());
        Dialog greeting = ShadowDialog.getLatestDialog();
        android.widget.ListView greets = greeting.findViewById(R.id.greet_lv);
        // The greeting dialog offers three greetings; the button sends the first shown one, which
        // then appears as the last message.
        assertEquals(3, greets.getAdapter().getCount());
        AppHost.tap(greeting.findViewById(R.id.greeting_btn));
        AppHost.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        awaitLast(chat, "哥哥在干嘛呀？");
        assertEquals("哥哥在干嘛呀？", lastData(history("10002")).get("msg").getAsString());
        // After greeting, the input stays locked with a waiting hint until the user answers.
        assertEquals("等待对方回复", input.getHint().toString());
        assertFalse(input.isFocusable());

        // The user account answers; its pushed reply unlocks the input and restores the normal
        // hint.
        AppHost.peer("13800000002").post("UserMessage/sendText", "toUid", me.uid, "message", "在的");
        awaitLast(chat, "在的");
        assertTrue(input.isFocusable());
        assertEquals("请输入消息...", input.getHint().toString());
    }

    // ---------------------------------------------------------------- pin, unpin, clear
    private JsonObject contact(String uid) {
        // Scans this account's contacts for the peer; null means the conversation is no longer
        // listed.
        for (JsonElement e : me.post("UserMessage/contactsList").getAsJsonObject("data").getAsJsonArray("list")) {
            if (uid.equals(e.getAsJsonObject().get("toUid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void conversationIsPinnedUnpinnedAndCleared() {
        signInAndOpenMain("13800000001");
        MessageChatActivity chat = openChat("20001", "甜甜");
        AppHost.tap(chat.findViewById(R.id.more_img));
        // The chat's more menu is a dialog; the same instance comes back on each tap of more_img,
        // so the saved views stay valid.
        Dialog menu = ShadowDialog.getLatestDialog();
        TextView top = menu.findViewById(R.id.add_top_tv);
        assertEquals("消息置顶", top.getText().toString());
        AppHost.tap(top);
        // The label flips only after the server's reply, and the stored isTop follows as "1", then
        // as "0" after the second tap.
        AppHost.idleUntil(() -> "取消置顶".equals(top.getText().toString()), 10000);
        assertEquals("1", contact("20001").get("isTop").getAsString());

        AppHost.tap(chat.findViewById(R.id.more_img));
        assertTrue(menu.isShowing());
        AppHost.tap(top);
        AppHost.idleUntil(() -> "消息置顶".equals(top.getText().toString()), 10000);
        assertEquals("0", contact("20001").get("isTop").getAsString());

        AppHost.tap(chat.findViewById(R.id.more_img));
        AppHost.tap(menu.findViewById(R.id.clear_msg_record_tv));
        // Clearing empties the screen, the server history and the contact entry.
        AppHost.idleUntil(() -> shown(chat).isEmpty(), 10000);
        assertEquals(0, history("20001").size());
        assertNull(contact("20001"));
    }

    // ---------------------------------------------------------------- customer service
    @Test
    public void customerServiceChatShowsTheFaqAndAnswersAQuestion() {
        signInAndOpenMain("13800000001");
        MessageChatActivity chat = openChat(null, null);
        assertEquals("在线客服", ((TextView) chat.findViewById(R.id.nick_name_tv)).getText().toString());
        // The photo, gift and more controls are hidden in this chat, and no msgTip request is
        // made.
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.take_photo_img).getVisibility());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.send_gift_img).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.more_img).getVisibility());
        assertTrue(AppHost.logged("UserMessage/getPrivate").contains("toUid=90000"));
        // The FAQ comes from Feedback/questionList and is shown as the last item, with its
        // questions joined by newlines.
        AppHost.idleUntil(() -> logged("Feedback/questionList"), 5000);
        assertFalse(logged("UserMessage/msgTip"));

        assertEquals(MessageSocketBean.ITEM_TYPE_FAQ, last(chat).getItemType());
        RecyclerView rv = chat.findViewById(R.id.recycler_view);
        View faq = row(rv, "您好，我是客服小助手，请问有什么可以帮您？");
        assertNotNull(faq);
        assertEquals("1.如何充值钻石？\n2.如何成为主播？\n3.提现多久到账？", ((TextView) faq.findViewById(R.id.content_tv)).getText().toString());

        ((EditText) chat.findViewById(R.id.message_input_edt)).setText("1");
        AppHost.tap(chat.findViewById(R.id.message_send_img));
        awaitLast(chat, "在“我的-钱包”选择充值套餐即可。");
        assertEquals(MessageSocketBean.ITEM_TYPE_RECEIVE_TEXT, last(chat).getItemType());
        assertEquals("1", shown(chat).get(shown(chat).size() - 2).getData().getMsg());
    }

    // ---------------------------------------------------------------- a picture full size
    @Test
    public void tappingAChatPictureOpensItFullSize() throws IOException {
        // Again the only file in the picker's directory.
        png("b.png", 200, 300);
        System.setProperty("rxgalleryfinal.dir", pictures.getAbsolutePath());
        signInAndOpenMain("13800000001");
        MessageChatActivity chat = openChat("20001", "甜甜");
        AppHost.tap(chat.findViewById(R.id.send_more_img));
        AppHost.tap(chat.findViewById(R.id.send_pic_img));
        awaitLast(chat, "[图片]");
        String url = lastData(history("20001")).getAsJsonObject("info").get("imageUrl").getAsString();
        RecyclerView rv = chat.findViewById(R.id.recycler_view);
        // Waits until the last row is bound with its image view before tapping it.
        AppHost.idleUntil(() -> rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.image_view) != null, 5000);
        AppHost.tap(rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.image_view));
        Intent big = AppHost.nextStarted(5000);
        assertEquals(BigPictureActivity.class.getName(), big.getComponent().getClassName());
        // The full-size screen gets the stored URL as its single urls extra.
        assertEquals(url, big.getStringExtra("urls"));

        Activity full = AppHost.open(big);
        android.widget.ImageView photo = full.findViewById(R.id.photo_view);
        // the picture the server holds (Glide's decoded bitmap), not the load-failure image
        AppHost.idleUntil(() -> photo.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable, 10000);
    }
}
