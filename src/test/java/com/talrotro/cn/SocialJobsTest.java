/*
 * Robolectric tests drive the app's discover, profile, follow, block, report, WeChat-purchase,
 * visitor, call-history and greeting screens against the test server that AppHost runs, and check
 * both the screens and the server's stored state. Each test signs in a seeded account, opens an
 * activity with an Intent, waits with AppHost.idleUntil until the UI or the server request log
 * shows the expected result, then asserts on views, started intents, dialogs, toasts and server
 * queries. The helpers share this wait-then-read pattern: they poll for a condition first, so a
 * view or log entry is read only after the app's asynchronous work has finished. setUp and
 * tearDown start and stop the host around every test, so no account, log or activity carries over
 * from one test to the next.
 */
package com.talrotro.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrotro.cn.activity.AnchorPersonalCenterActivity;
import com.talrotro.cn.activity.BlackListActivity;
import com.talrotro.cn.activity.CallRecordActivity;
import com.talrotro.cn.activity.ComplainActivity;
import com.talrotro.cn.activity.LocateActivity;
import com.talrotro.cn.activity.LoginActivity;
import com.talrotro.cn.activity.LoginByPhoneActivity;
import com.talrotro.cn.activity.MainActivity;
import com.talrotro.cn.activity.MyAttentionActivity;
import com.talrotro.cn.activity.MyPhotoActivity;
import com.talrotro.cn.activity.MyVideoActivity;
import com.talrotro.cn.activity.PhotoViewActivity;
import com.talrotro.cn.activity.RechargeActivity;
import com.talrotro.cn.activity.SplashActivity;
import com.talrotro.cn.activity.UserPersonalCenterActivity;
import com.talrotro.cn.activity.VideoPlayActivity;
import com.talrotro.cn.activity.VisitorRecordActivity;
import com.talrotro.cn.bean.InitConfigBean;
import com.talrotro.cn.fragment.AnchorNearbyFragment;
import com.talrotro.cn.utils.InitConfigSaver;
import com.talrotro.cn.utils.SpUtils;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Discover, profiles and social. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {


    /**
     * Stops the host after each test, so the next test's setUp starts from the seeded state.
     */
    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Starts the host before each test; every helper and test below calls AppHost and needs it
     * running.
     */
    @Before
    public void setUp() {
        AppHost.start();
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        // Builds an explicit intent for the activity and adds the string extras in key, value
        // pairs. With an odd count of arguments, the loop's i + 1 < length test drops the last
        // unpaired key; for example, "userId", "20001", "x" adds only userId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return AppHost.open(intent);
    }

    /**
     * Waits a fixed wall-clock span while the host keeps processing. The idleUntil timeout is ms +
     * 5000, so the timeout cannot end the wait before the condition itself becomes true.
     */
    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        AppHost.idleUntil(() -> System.currentTimeMillis() > end, ms + 5000);
    }

    /**
     * Waits until the server has logged a request to the path, then waits another 300 ms so the
     * app can handle the response before the test reads its views.
     */
    private static void awaitLogged(String path) {
        AppHost.idleUntil(() -> AppHost.logged(path) != null, 10000);
        idle(300);
    }

    /**
     * Reads a TextView's text by id from an activity; the cast fails if the id belongs to a view
     * of another kind.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same read as the activity overload, scoped to a row or dialog view, so ids that repeat
     * across rows stay unambiguous.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A tap as a finger gives it: ButterKnife takes one click per frame. */
    /** The bound row at an adapter position of a recycler view. */
    private static View row(RecyclerView rv, int position) {
        // Scrolls first so the recycler view binds a holder for a position that may be off screen;
        // cell then waits for that holder to appear.
        rv.scrollToPosition(position);
        return cell(rv, position);
    }

    /** The rows an adapter holds (its data, not the empty view). */
    /** The laid-out row at a position of a list or grid. */
    private static View child(AdapterView<?> lv, int position) {
        // ListView and GridView children are indexed from the first visible position, not from the
        // adapter start, so the position is shifted by getFirstVisiblePosition. The wait covers
        // the case where layout has not produced the child yet.
        AppHost.idleUntil(() -> lv.getChildAt(position - lv.getFirstVisiblePosition()) != null, 5000);
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    /** The cell at a position of a row that doesn't scroll, where its layout put it. */
    private static View cell(RecyclerView rv, int position) {
        // Waits up to 5 s for the holder bound at that adapter position, then returns its item
        // view. There is no scrolling here, so the position must already be on screen.
        AppHost.idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView rv) {
        // Counts the adapter's data list, not its laid-out children, so the number includes rows
        // that are not on screen. The cast assumes every recycler view passed in uses a
        // BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    private static Dialog dialog() {
        // Takes the most recent dialog recorded by Robolectric and fails the test at once if none
        // was shown.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    /** Taps the right button of the latest MessageDialog. */
    private static void dialogRight() {
        // The right button has id tv_right. The tests tap it to accept a prompt, and each such tap
        // is followed by a check of the next started activity.
        AppHost.tap(dialog().findViewById(R.id.tv_right));
    }

    private static Intent started(Class<? extends Activity> cls) {
        // Waits up to 10 s for the next started intent and asserts that it targets the given class
        // by its fully qualified name. The intent is returned so callers can check its extras or
        // open it.
        Intent next = AppHost.nextStarted(10000);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String toast() {
        // Text of the latest toast Robolectric recorded. Tests poll it in idleUntil because the
        // toast appears only after the server replies.
        return ShadowToast.getTextOfLatestToast();
    }

    private static MainActivity main() {
        // Opens MainActivity for the account most recently signed in.
        return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static JsonObject info(AppHost.Peer me, String uid) {
        // Fetches the profile of uid as the peer sees it. Tests read isAttention and blackStatus
        // from it, and the visitor tests call it only to leave a visit record on the server.
        return me.post("UserInfo/getInfo", "visitorUid", uid).getAsJsonObject("data");
    }

    /** Now, as the app formats a server time (in seconds) with this pattern. */
    private static String today(String pattern) {
        // Formats the current moment in the default locale, so the expected text matches the app's
        // output even near midnight.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    private static JsonArray list(AppHost.Peer me, String path) {
        // Fetches the first page of a list endpoint (requestId 0) as the peer; used to check
        // server state after a UI action.
        return me.post(path, "requestId", "0").getAsJsonObject("data").getAsJsonArray("list");
    }

    // ------------------------------------------------------------------ the home tab's tags and anchors

    @Test
    public void tagLoadsItsAnchorsAndAnAvatarOpensTheProfile() {
        // The first five lines wait for the five tags and the request for the user's own tag, so
        // the later log check sees the request made after the tap.
        AppHost.signIn("13800000001");
        MainActivity main = main();
        RecyclerView tags = main.findViewById(R.id.tab_rv);
        AppHost.idleUntil(() -> count(tags) == 5, 10000);
        awaitLogged("Nearby/redAnchor"); // his own tag's anchors
        // tag "活泼" (id 2): anchors 20001 and 20002 carry it
        AppHost.tap(row(tags, 1).findViewById(R.id.tab_name));
        // Polls until the latest redAnchor request carries likeTag=2, which shows the tapped tag
        // (row 1) drove the reload.
        AppHost.idleUntil(() -> AppHost.logged("Nearby/redAnchor").contains("likeTag=2"), 10000);
        View first = main.findViewById(R.id.recommend_anchor_img_01);
        AppHost.idleUntil(() -> first.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.recommend_anchor_img_02).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.recommend_anchor_img_03).getVisibility()); // two anchors: the rest stay empty and hidden
        AppHost.tap(first);
        // The first avatar opens the profile of the first anchor returned for that tag, with the
        // id and nickname passed as extras.
        Intent profile = started(AnchorPersonalCenterActivity.class);
        assertEquals("20001", profile.getStringExtra("userId"));
        assertEquals("甜甜", profile.getStringExtra("nickName"));
    }

    @Test
    public void afterAPhoneSignInTheHomeTabLoadsTheAnchorsOfTheUsersTag() {
        // Launches through the splash activity as the launcher would, then follows the chain of
        // started activities: login, phone login, locate, main.
        AppHost.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.talrotro.cn", SplashActivity.class.getName()));
        Activity login = AppHost.open(started(LoginActivity.class));
        AppHost.tap(login.findViewById(R.id.login_by_phone_tv));
        Activity phone = AppHost.open(started(LoginByPhoneActivity.class));
        ((EditText) phone.findViewById(R.id.phone_edt)).setText("13800000001");
        AppHost.tap(phone.findViewById(R.id.verify_code_btn));
        // The verification code is read from the server only after the app has requested it, so
        // the wait must come first.
        AppHost.idleUntil(() -> AppHost.server().lastCode("13800000001") != null, 10000);
        ((EditText) phone.findViewById(R.id.verify_code_edt)).setText(AppHost.server().lastCode("13800000001"));
        AppHost.tap(phone.findViewById(R.id.login_btn));
        AppHost.open(started(LocateActivity.class));
        MainActivity main = AppHost.open(started(MainActivity.class));
        // no tag tapped: 小明's tag "温柔" (id 1) is preselected; anchors 20001 and 20003 carry it
        awaitLogged("Nearby/redAnchor");
        assertTrue(AppHost.logged("Nearby/redAnchor").contains("likeTag=1"));
        // The second slot holds the second anchor of tag 1; with anchors 20001 and 20003, this
        // opens 20003.
        AppHost.tap(main.findViewById(R.id.recommend_anchor_img_02));
        assertEquals("20003", started(AnchorPersonalCenterActivity.class).getStringExtra("userId"));
    }

    @Test
    public void vipTagAsksANonVipUserToBuyVipAndLoadsForAVipUser() {
        AppHost.signIn("13800000001");
        MainActivity main = main();
        RecyclerView tags = main.findViewById(R.id.tab_rv);
        AppHost.idleUntil(() -> count(tags) == 5, 10000);
        // Row 4 is the VIP tag. For a non-VIP account it shows a prompt instead of asking the
        // server.
        AppHost.tap(row(tags, 4).findViewById(R.id.tab_name));
        assertTrue(dialog().isShowing());
        // logged returns null when no request was made yet; String.valueOf turns that into "null"
        // so contains does not throw.
        assertFalse(String.valueOf(AppHost.logged("Nearby/redAnchor")).contains("likeTag=vip"));
        dialogRight();
        assertEquals("tabVip", started(RechargeActivity.class).getStringExtra("tab"));

        // Starts the host again so the VIP account, 13800000002, is signed in on a fresh host, as
        // setUp does for the first account.
        AppHost.start();
        AppHost.signIn("13800000002");
        MainActivity vipMain = main();
        RecyclerView vipTags = vipMain.findViewById(R.id.tab_rv);
        AppHost.idleUntil(() -> count(vipTags) == 5, 10000);
        AppHost.tap(row(vipTags, 4).findViewById(R.id.tab_name));
        // The null check comes first because no redAnchor request may have been logged yet on this
        // host.
        AppHost.idleUntil(() -> AppHost.logged("Nearby/redAnchor") != null && AppHost.logged("Nearby/redAnchor").contains("likeTag=vip"), 10000);
    }

    // ------------------------------------------------------------------ profiles and photos

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anchorProfileShowsTheServersInfoAndLocksItemsForNonVip() {
        AppHost.Peer anchor = AppHost.peer("13900000001");
        // Gives the anchor a voice signature 8 seconds long, so the profile shows the voice layout
        // and a time containing 8.
        anchor.post("UserInfo/updateInfo", "voiceSignature", "http://127.0.0.1/voice.mp3", "voiceSignatureTime", "8");
        AppHost.signIn("13800000001");
        AnchorPersonalCenterActivity p = open(AnchorPersonalCenterActivity.class, "userId", "20001", "nickName", "甜甜");
        RecyclerView photos = p.findViewById(R.id.photo_rv);
        RecyclerView videos = p.findViewById(R.id.video_rv);
        // Waits on the signature and both media counts together, so every assertion below runs
        // after the profile and its photo and video lists have loaded.
        AppHost.idleUntil(() -> "喜欢跳舞的女孩".equals(text(p, R.id.personal_signature_tv)) && count(photos) == 5 && count(videos) == 1, 10000);
        assertEquals("甜甜", text(p, R.id.nick_name_tv));
        assertEquals("60", text(p, R.id.video_quote_tv));
        assertEquals("舞蹈老师", text(p, R.id.profession_tv));
        assertEquals("音乐,旅行", text(p, R.id.hobby_tv));
        // The WeChat id stays masked because this account has not bought it.
        assertEquals("*********", text(p, R.id.wechat_number_tv));
        assertEquals(View.VISIBLE, p.findViewById(R.id.voice_signature_layout).getVisibility());
        assertTrue(text(p, R.id.voice_signature_time_tv).contains("8"));
        assertEquals(p.getString(R.string.cancel_attention), text(p, R.id.add_attention_tv));
        // the first three photos are open, the others locked until VIP; all five cells are on the screen
        AppHost.touch(cell(photos, 1));
        assertEquals(1, started(PhotoViewActivity.class).getIntExtra("position", -1));
        AppHost.touch(cell(photos, 4));
        dialogRight();
        assertEquals("tabVip", started(RechargeActivity.class).getStringExtra("tab"));
        AppHost.touch(cell(videos, 0));
        started(VideoPlayActivity.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void userProfileSeenByAnAnchor() {
        AppHost.Peer him = AppHost.peer("13800000001");
        // Adds four photos; i % 2 + 1 alternates the file: i = 3 gives p2, 4 gives p1, 5 gives p2,
        // 6 gives p1. The list of six checked below therefore includes two photos the seed already
        // had.
        for (int i = 3; i <= 6; i++) him.post("UserInfo/addPhoto", "imageUrl", "seed/u10001_p" + (i % 2 + 1) + ".png");
        AppHost.signIn("13900000001");
        UserPersonalCenterActivity p = open(UserPersonalCenterActivity.class, "userId", "10001", "nickName", "小明");
        // The profession text marks the end of the profile load; the other fields are read after
        // it.
        AppHost.idleUntil(() -> "程序员".equals(text(p, R.id.profession_tv)), 10000);
        assertEquals("小明", text(p, R.id.nickname_tv));
        assertEquals("音乐,电影", text(p, R.id.hobby_tv));
        assertEquals(p.getString(R.string.add_attention), text(p, R.id.add_attention_tv));
        // his photos from UserInfo/getPhotoList, drawn in the photo row
        RecyclerView photos = p.findViewById(R.id.photo_rv);
        AppHost.idleUntil(() -> count(photos) == 6, 10000);
        assertTrue(AppHost.logged("UserInfo/getPhotoList").contains("visitorUid=10001"));
        View second = cell(photos, 1);
        assertEquals(View.GONE, second.findViewById(R.id.lock_img).getVisibility());
        // a finger at the second photo's place lands on it
        boolean[] touched = new boolean[1];
        // The lambda returns the assigned value, true, so the listener consumes the touch; the
        // flag shows the touch reached this cell.
        second.setOnTouchListener((v, e) -> touched[0] = true);
        AppHost.touch(second);
        assertTrue(touched[0]);
        // 查看更多 on the fifth leads to his whole list
        AppHost.touch(cell(photos, 4).findViewById(R.id.check_more_tv));
        Intent more = AppHost.nextStarted(5000);
        assertEquals("10001", more.getStringExtra("TO_UID"));
        // The type witness lets the result of open be typed as MyPhotoActivity without a cast.
        RecyclerView all = AppHost.<MyPhotoActivity>open(more).findViewById(R.id.photo_rv);
        AppHost.idleUntil(() -> count(all) == 6, 10000);
        AppHost.tap(p.findViewById(R.id.message_chat_layout));
        // The chat entry also passes the profile's uid as TO_UID.
        assertEquals("10001", AppHost.nextStarted(5000).getStringExtra("TO_UID"));
    }

    @Test
    public void wholePhotoListLocksPhotosPastTheFreeOnesForNonVip() {
        AppHost.signIn("13800000001");
        MyPhotoActivity list = open(MyPhotoActivity.class, "TO_UID", "20001");
        RecyclerView rv = list.findViewById(R.id.photo_rv);
        // The anchor has five photos; rows 0 to 2 are free and row 3 is past the free ones.
        AppHost.idleUntil(() -> count(rv) == 5, 10000);
        assertTrue(AppHost.logged("UserInfo/getPhotoList").contains("visitorUid=20001"));
        // isShown is false if the view or any parent is hidden, so this holds however the delete
        // button is hidden.
        assertFalse(list.findViewById(R.id.right_tv).isShown()); // a visitor has no 删除
        AppHost.tap(row(rv, 2));
        assertEquals(2, started(PhotoViewActivity.class).getIntExtra("position", -1));
        AppHost.tap(row(rv, 3));
        dialogRight();
        assertEquals("tabVip", started(RechargeActivity.class).getStringExtra("tab"));

        MyVideoActivity videos = open(MyVideoActivity.class, "TO_UID", "20001");
        RecyclerView vrv = videos.findViewById(R.id.video_rv);
        AppHost.idleUntil(() -> count(vrv) == 1, 10000);
        assertFalse(videos.findViewById(R.id.right_tv).isShown());
        AppHost.tap(row(vrv, 0));
        started(VideoPlayActivity.class);
    }

    // ------------------------------------------------------------------ follow and block

    @Test
    public void followAndUnfollowFromTheProfile() {
        AppHost.Peer me = AppHost.signIn("13800000001");
        AnchorPersonalCenterActivity p = open(AnchorPersonalCenterActivity.class, "userId", "20002", "nickName", "小雨");
        // Waits for the profile request so the tap acts on the loaded attention state, not on the
        // initial label.
        awaitLogged("UserInfo/getInfo");
        AppHost.tap(p.findViewById(R.id.add_attention_tv));
        AppHost.idleUntil(() -> p.getString(R.string.cancel_attention).equals(text(p, R.id.add_attention_tv)), 10000);
        // The server is queried as well as the label, so the test proves the follow was stored and
        // not only drawn.
        assertEquals("1", info(me, "20002").get("isAttention").getAsString());
        // the profile opened again shows the new state
        AnchorPersonalCenterActivity again = open(AnchorPersonalCenterActivity.class, "userId", "20002", "nickName", "小雨");
        AppHost.idleUntil(() -> again.getString(R.string.cancel_attention).equals(text(again, R.id.add_attention_tv)), 10000);
        AppHost.tap(again.findViewById(R.id.add_attention_tv));
        AppHost.idleUntil(() -> again.getString(R.string.add_attention).equals(text(again, R.id.add_attention_tv)), 10000);
        assertEquals("0", info(me, "20002").get("isAttention").getAsString());
    }

    @Test
    public void followListPagesByRequestIdAndItsButtonUnfollows() {
        AppHost.Peer me = AppHost.signIn("13800000001");
        for (int i = 0; i < 21; i++) {
            // Creates 21 peers, 13700000000 to 13700000020 (%02d pads i to two digits), and
            // follows each. With the seed's follow of 20001 the list holds 22: one page of 20,
            // then 2 more.
            me.post("Attention/add", "attentionUid", AppHost.peer(String.format("137000000%02d", i)).uid);
        }
        MyAttentionActivity list = open(MyAttentionActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        AppHost.idleUntil(() -> count(rv) == 20, 10000);
        ((SmartRefreshLayout) list.findViewById(R.id.refresh_layout)).autoLoadMore();
        AppHost.idleUntil(() -> count(rv) == 22, 10000);
        assertTrue(AppHost.logged("Attention/list").contains("requestId=20"));
        // newest first: the seed's follow of 20001 is last
        AppHost.tap(row(rv, 21).findViewById(R.id.cancel_attention_btn));
        AppHost.idleUntil(() -> count(rv) == 21, 10000);
        assertEquals("0", info(me, "20001").get("isAttention").getAsString());
        // The 22 follows minus the one cancelled leave attentionNum at 21.
        assertEquals("21", AppHost.server().user(me.uid).get("attentionNum").getAsString());
    }

    @Test
    public void blockAndUnblockThroughMoreDialogAndTheBlacklistScreen() {
        AppHost.Peer me = AppHost.signIn("13800000001");
        AnchorPersonalCenterActivity p = open(AnchorPersonalCenterActivity.class, "userId", "20002", "nickName", "小雨");
        awaitLogged("UserInfo/getInfo");
        AppHost.tap(p.findViewById(R.id.more_img));
        // The more dialog's row adds a block here; the same row then reads as a remove entry once
        // the user is blocked.
        AppHost.tap(dialog().findViewById(R.id.add_to_blacklist_tv));
        AppHost.idleUntil(() -> "已拉黑".equals(toast()), 10000);
        assertEquals("1", info(me, "20002").get("blackStatus").getAsString());
        AppHost.tap(p.findViewById(R.id.more_img));
        TextView row = dialog().findViewById(R.id.add_to_blacklist_tv);
        assertEquals("移除黑名单", row.getText().toString());
        AppHost.tap(row);
        AppHost.idleUntil(() -> "移除黑名单成功".equals(toast()), 10000);
        assertEquals("0", info(me, "20002").get("blackStatus").getAsString());

        // Blocks 20003 directly on the server, so the blacklist screen starts with exactly one
        // entry.
        me.post("Blacklist/addBlacklist", "blackUid", "20003");
        BlackListActivity black = open(BlackListActivity.class);
        RecyclerView rv = black.findViewById(R.id.recycler_view);
        AppHost.idleUntil(() -> count(rv) == 1, 10000);
        assertEquals("Lily", text(row(rv, 0), R.id.nick_name_tv));
        AppHost.tap(row(rv, 0).findViewById(R.id.remove_btn));
        AppHost.idleUntil(() -> count(rv) == 0, 10000);
        // Removal is checked on the server list as well as on screen.
        assertEquals(0, list(me, "Blacklist/list").size());
    }

    // ------------------------------------------------------------------ reports

    private static File png(File dir, String name, int color) throws IOException {
        // Writes an 8 by 8 PNG filled with one colour; the two calls use different colours so the
        // files differ. PNG is lossless, so the quality argument has no effect.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void reportUploadsPicturesAndSendsTypeTextAndTheirUrls() throws IOException {
        AppHost.Peer me = AppHost.signIn("13800000001");
        // the upload settings come from the config, as the launch saves it
        InitConfigSaver.saveInitConfig(new Gson().fromJson(me.post("Init/getConfig").getAsJsonObject("data"), InitConfigBean.class));
        File dir = Files.createTempDirectory("complain").toFile();
        png(dir, "a.png", 0xFFFF0000);
        png(dir, "b.png", 0xFF00FF00);
        // Sets the rxgalleryfinal.dir system property to the directory holding the two pictures,
        // so the upload count checked at the end can only come from these files.
        System.setProperty("rxgalleryfinal.dir", dir.getPath());
        ComplainActivity c = open(ComplainActivity.class, "TO_UID", "20001");
        AppHost.tap(((CheckBox) c.findViewById(R.id.kite_cb)));
        ((EditText) c.findViewById(R.id.input_edt)).setText("骗我充值");
        GridView grid = c.findViewById(R.id.picture_rv);
        AppHost.tap(child(grid, 0).findViewById(R.id.add_img));
        // Three grid cells once the pictures are added, up from the single cell tapped at position
        // 0.
        AppHost.idleUntil(() -> grid.getAdapter().getCount() == 3, 10000);
        AppHost.tap(c.findViewById(R.id.submit_btn));
        awaitLogged("Complain/addComplain");
        AppHost.idleUntil(() -> "提交成功".equals(toast()), 10000);
        String line = AppHost.logged("Complain/addComplain");
        // Checking kite_cb produces type=3 in the request, sent with the target uid and the typed
        // text.
        assertTrue(line, line.contains("complainId=20001") && line.contains("type=3") && line.contains("content=骗我充值"));
        // Each URL in the logged request is matched up to a comma, brace or whitespace, and group
        // 1 is its path from app/ onward. That path is looked up in the server's stored files, so
        // each URL must name a non-empty uploaded file, and exactly two must be found.
        java.util.regex.Matcher url = java.util.regex.Pattern.compile("http://[^,}\\s]+/(app/[^,}\\s]+)").matcher(line);
        int stored = 0;
        while (url.find()) {
            assertTrue(url.group(), AppHost.server().file(url.group(1)).length > 0);
            stored++;
        }
        assertEquals(line, 2, stored);
    }

    // ------------------------------------------------------------------ an anchor's WeChat id

    private static AnchorPersonalCenterActivity wechatProfile() {
        AnchorPersonalCenterActivity p = open(AnchorPersonalCenterActivity.class, "userId", "20001", "nickName", "甜甜");
        // The WeChat layout becoming visible marks the end of the profile load; both WeChat tests
        // start from here.
        AppHost.idleUntil(() -> p.findViewById(R.id.wechat_layout).isShown(), 10000);
        return p;
    }

    @Test
    public void buyAnAnchorsWechatIdChargesTheServerAndCopiesIt() {
        AppHost.Peer me = AppHost.signIn("13800000001");
        AnchorPersonalCenterActivity p = wechatProfile();
        AppHost.tap(p.findViewById(R.id.wechat_get_btn));
        // The confirmation names the price, 200. The balance goes from 500 to 300, and the server
        // and the SpUtils coinNum value must both show it.
        assertTrue(((TextView) dialog().findViewById(R.id.tv_message)).getText().toString().contains("200"));
        dialogRight();
        AppHost.idleUntil(() -> "tiantian_wx".equals(text(p, R.id.wechat_number_tv)), 10000);
        assertEquals("300", AppHost.server().user(me.uid).get("userCoin").getAsString());
        assertEquals("300", SpUtils.getInstance().getString("coinNum", ""));
        // A second tap, once the id is shown, copies it to the clipboard instead of charging
        // again.
        AppHost.tap(p.findViewById(R.id.wechat_get_btn));
        ClipboardManager cm = (ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("tiantian_wx", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shortCoinsOpenTheRechargePromptBeforeAndAfterTheServer() {
        // stored balance 0: the app refuses before asking the server
        AppHost.signIn("13800000003");
        AnchorPersonalCenterActivity poor = wechatProfile();
        // With a stored balance of 0, accepting the prompt goes straight to recharge, and no bayWx
        // request is ever logged.
        AppHost.tap(poor.findViewById(R.id.wechat_get_btn));
        dialogRight();
        started(RechargeActivity.class);
        assertEquals(null, AppHost.logged("Recharge/bayWx"));

        // stored balance 500, but 396 were spent elsewhere: the server answers 2008
        AppHost.Peer me = AppHost.signIn("13800000001");
        // Four gifts cost 396 of the 500 coins, 99 each, leaving 104 on the server while the app
        // still stores 500.
        for (int i = 0; i < 4; i++) {
            me.post("UserMessage/sendGift", "toUid", "20002", "giftId", "3");
        }
        AnchorPersonalCenterActivity p = wechatProfile();
        AppHost.tap(p.findViewById(R.id.wechat_get_btn));
        dialogRight();
        // After the server refuses, the app stores the server's 104. The second dialog names the
        // shortfall: 200 - 104 = 96.
        AppHost.idleUntil(() -> "104".equals(SpUtils.getInstance().getString("coinNum", "")), 10000);
        assertTrue(((TextView) dialog().findViewById(R.id.tv_message)).getText().toString().contains("96"));
        dialogRight();
        started(RechargeActivity.class);
        // The id stays masked and the server balance is unchanged, so the refused purchase charged
        // nothing.
        assertEquals("*********", text(p, R.id.wechat_number_tv));
        assertEquals("104", AppHost.server().user(me.uid).get("userCoin").getAsString());
    }

    // ------------------------------------------------------------------ visitors and call history

    @Test
    public void vipUserSeesWhoVisitedAndOpensTheirProfile() {
        // The anchor viewing user 10002's profile leaves one visit record for the VIP account
        // signed in next.
        info(AppHost.peer("13900000001"), "10002");
        AppHost.signIn("13800000002");
        VisitorRecordActivity v = open(VisitorRecordActivity.class);
        ListView lv = v.findViewById(R.id.vip_record_lv);
        // Two adapter entries: the header and the one visitor row.
        AppHost.idleUntil(() -> "1".equals(text(v, R.id.total_num_tv)) && lv.getAdapter().getCount() == 2, 10000);
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_vip).getVisibility());
        assertEquals("1", text(v, R.id.today_num_tv));
        // the list header is row 0
        View first = child(lv, 1);
        assertEquals("甜甜", text(first, R.id.nick_name_tv));
        assertEquals(today("MM-dd"), text(first, R.id.date_tv));
        AppHost.tap(first.findViewById(R.id.head_img));
        assertEquals("20001", started(AnchorPersonalCenterActivity.class).getStringExtra("userId"));
    }

    @Test
    public void nonVipUserSeesOnlyTheTeaser() {
        // One visit for the non-VIP account, so its teaser list holds a single entry.
        info(AppHost.peer("13900000001"), "10001");
        AppHost.signIn("13800000001");
        VisitorRecordActivity v = open(VisitorRecordActivity.class);
        RecyclerView teaser = v.findViewById(R.id.unvip_rv);
        AppHost.idleUntil(() -> count(teaser) == 1, 10000);
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_unvip).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.layout_vip).getVisibility());
        AppHost.tap(v.findViewById(R.id.tv_vip_now));
        assertEquals("tabVip", started(RechargeActivity.class).getStringExtra("tab"));
        AppHost.tap(v.findViewById(R.id.iv_back));
        // The back button finishes the activity.
        assertTrue(v.isFinishing());
    }

    @Test
    public void callHistoryListsTheCallsTheServerRecorded() {
        // The anchor listens first so the call launched below succeeds with code 0 and is
        // recorded.
        AppHost.peer("13900000001").listen();
        AppHost.Peer me = AppHost.signIn("13800000001");
        assertEquals("0", me.post("Call/launchCall", "toUid", "20001").get("code").getAsString());
        CallRecordActivity calls = open(CallRecordActivity.class);
        RecyclerView rv = calls.findViewById(R.id.records_rv);
        AppHost.idleUntil(() -> count(rv) == 1, 10000);
        View first = row(rv, 0);
        assertEquals("甜甜", text(first, R.id.nick_name_tv));
        // The record's time begins with today's date followed by a space, so only the date part is
        // compared.
        assertTrue(text(first, R.id.time_tv).startsWith(today("yyyy-MM-dd ")));
        AppHost.tap(first.findViewById(R.id.head_img));
        assertEquals("20001", started(AnchorPersonalCenterActivity.class).getStringExtra("userId"));
    }

    // ------------------------------------------------------------------ greetings

    private static AnchorNearbyFragment nearbyTab(MainActivity main) {
        // Switches to the nearby tab and waits briefly so the fragment is attached before the
        // fragment manager is searched.
        AppHost.tap(main.findViewById(R.id.rb_nearby));
        idle(200);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnchorNearbyFragment) {
                return (AnchorNearbyFragment) f;
            }
        }
        throw new AssertionError("no nearby tab");
    }

    private static void tapRow(ListView lv, int position) {
        // Clicks through the list's item-click path with no row view, passing the position as the
        // id as well.
        lv.performItemClick(null, position, position);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anchorGreetsChosenNearbyUsersAndEachGetsTheMessage() {
        AppHost.Peer near = AppHost.peer("13800000001").listen();
        AppHost.signIn("13900000001");
        View tab = nearbyTab(main()).getView();
        ListView lv = tab.findViewById(R.id.list_view);
        AppHost.idleUntil(() -> lv.getAdapter().getCount() == 3, 10000);
        // the row's name beside the avatar, whole
        TextView name = child(lv, 0).findViewById(R.id.nick_name_tv);
        assertEquals("小明", name.getText().toString());
        // The fixed screen qualifiers make this layout check repeatable: the name must not be
        // clipped.
        assertTrue(AppHost.fullyShown(name));
        AppHost.tap(tab.findViewById(R.id.greet_layout));
        AppHost.idleUntil(() -> tab.findViewById(R.id.confirm_tv).getVisibility() == View.VISIBLE, 10000);
        // In greet mode a row tap marks the user as chosen instead of opening the profile.
        tapRow(lv, 0);
        tapRow(lv, 1);
        AppHost.tap(tab.findViewById(R.id.confirm_tv));
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        AppHost.tap(dialog().findViewById(R.id.greeting_btn));
        AppHost.idleUntil(() -> "打招呼成功".equals(toast()), 10000);
        String line = AppHost.logged("Novice/remGreetAnchor");
        // The chosen rows 0 and 1 are users 10001 and 10002, sent as one comma-joined greetUid
        // value.
        assertTrue(line, line.contains("greetUid=10001,10002") && line.contains("greetings=哥哥在干嘛呀？"));
        // The listening peer must receive a sendMsg push, and both recipients' private histories
        // must hold the greeting.
        assertNotNull(near.awaitPush("sendMsg", 5000));
        for (String mobile : new String[]{"13800000001", "13800000002"}) {
            JsonArray history = AppHost.peer(mobile).post("UserMessage/getPrivate", "toUid", "20001", "pageSize", "100", "requestId", "0")
                    .getAsJsonObject("data").getAsJsonArray("list");
            assertTrue(history.toString(), history.toString().contains("哥哥在干嘛呀？"));
        }
        // back out of greet mode; a tap opens the user's profile again
        tapRow(lv, 2);
        assertEquals("10003", started(UserPersonalCenterActivity.class).getStringExtra("userId"));
    }

    @Test
    public void greetingNeedsAChoiceOfAtMostSixAndStopsAtTheDailyLimit() {
        for (int i = 0; i < 4; i++) {
            // Four new peers (13700000100 to 13700000103) choose sex 1 so they join the three
            // seeded users in the anchor's nearby list, giving seven rows.
            AppHost.peer(String.format("137000001%02d", i)).post("UserInfo/chooseSex", "sex", "1");
        }
        AppHost.Peer me = AppHost.signIn("13900000001");
        View tab = nearbyTab(main()).getView();
        ListView lv = tab.findViewById(R.id.list_view);
        AppHost.idleUntil(() -> lv.getAdapter().getCount() == 7, 10000);
        AppHost.tap(tab.findViewById(R.id.greet_layout));
        AppHost.idleUntil(() -> tab.findViewById(R.id.confirm_tv).getVisibility() == View.VISIBLE, 10000);
        AppHost.tap(tab.findViewById(R.id.confirm_tv));
        // Confirming with no user chosen only shows a toast.
        assertEquals("请选择你要打招呼的人", toast());
        for (int i = 0; i < 7; i++) {
            tapRow(lv, i);
        }
        // Choosing all seven rows brings up a dialog whose message names the limit, 6.
        assertTrue(((TextView) dialog().findViewById(R.id.tv_message)).getText().toString().contains("6"));
        AppHost.tap(tab.findViewById(R.id.cancel_tv));

        for (int i = 0; i < 3; i++) {
            // Three greetings sent straight to the server use up the day's remaining count, so the
            // next tap on greet shows the limit toast.
            me.post("Novice/remGreetAnchor", "greetUid", "10003", "greetings", "hi");
        }
        AppHost.tap(tab.findViewById(R.id.greet_layout));
        AppHost.idleUntil(() -> "今日打招呼次数已用完".equals(toast()), 10000);
        // The confirm button stays hidden, so greet mode was not entered.
        assertEquals(View.GONE, tab.findViewById(R.id.confirm_tv).getVisibility());
    }
}
