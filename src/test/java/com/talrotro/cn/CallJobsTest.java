/*
 * Robolectric tests drive the app's matching, calling and video-chat screens against a server and
 * peer accounts reached through AppHost. They check started intents, views, dialogs and toasts,
 * and server-side state such as coin balances, request logs and pushes. setUp grants camera and
 * audio permissions, registers two cameras and starts the host. tearDown removes every remote RTC
 * user recorded in rtcPeers, then stops the host. The helpers signedIn and inCall build each
 * test's starting state and fill the fields me, anchor and roomId, so tests read those fields only
 * after calling one of them.
 */
package com.talrotro.cn;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talrotro.cn.activity.AnchorPersonalCenterActivity;
import com.talrotro.cn.activity.BeautySetActivity;
import com.talrotro.cn.activity.MainActivity;
import com.talrotro.cn.activity.MatchingActivity;
import com.talrotro.cn.activity.RechargeActivity;
import com.talrotro.cn.activity.SetActivity;
import com.talrotro.cn.activity.VideoCallActivity;
import com.talrotro.cn.activity.VideoChatActivity;
import com.talrotro.cn.activity.VideoChatCompleteActivity;
import com.talrotro.cn.activity.VideoReceiveActivity;
import com.talrotro.cn.application.MyApplication;
import com.talrotro.cn.bean.GiftBean;
import com.talrotro.cn.bean.InitConfigBean;
import com.talrotro.cn.bean.LiveCallBean;
import com.talrotro.cn.bean.MatchSuccessInfoBean;
import com.talrotro.cn.fragment.MatchFragment;
import com.talrotro.cn.fragment.MatchItemFragment;
import com.talrotro.cn.fragment.OrderListFragment;
import com.talrotro.cn.utils.GiftAnimator;
import com.talrotro.cn.utils.InitConfigSaver;
import com.talrotro.cn.utils.PreferenceHelper;
import com.talrotro.cn.utils.SpUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.agora.rtc.RtcEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Matching, calls and the video chat, with the other side played through HTTP and a websocket. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    /**
     * Sign-in numbers whose server-side balances the assertions depend on: USER starts at 500
     * coins per the charge checks, VIP_USER holds 30 per its call test, and POOR_USER is short
     * enough to trigger the balance prompts.
     */
    private static final String USER = "13800000001", VIP_USER = "13800000002", POOR_USER = "13800000003";
    private static final String ANCHOR = "13900000001";

    /**
     * Set by signedIn on each call, so it always refers to the most recently signed-in account.
     */
    private AppHost.Peer me;
    /**
     * Assigned only by tests that listen as the anchor, and by inCall; it stays null in tests that
     * never assign it.
     */
    private AppHost.Peer anchor;
    /**
     * Filled only by inCall, from the matchInfo extra of the chat intent that MainActivity starts.
     */
    private String roomId;
    /**
     * Each entry is {roomId, uid}, and the uid must be numeric because tearDown parses it with
     * Integer.parseInt.
     */
    private final List<String[]> rtcPeers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Both permissions are granted before any screen opens, so the camera and microphone code
        // proceeds without a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Every media source reports a 500 ms duration with no preparation delay, so prepared
        // players are ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The camera list is cleared and then rebuilt with id 0 facing front and id 1 facing back;
        // beautyLevelsAndCameraControls relies on one switch moving from the front camera to the
        // back one.
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            ShadowCamera.addCameraInfo(id, info);
        }
        // The host starts last, after permissions, media and cameras are in place, because screens
        // opened later read all three.
        AppHost.start();
    }

    @After
    public void tearDown() {
        // Remote RTC users are removed before the host stops, one per room joined in inCall.
        for (String[] p : rtcPeers) {
            RtcEngine.leaveRemoteUserForTest(p[0], Integer.parseInt(p[1]));
        }
        AppHost.stop();
    }

    // ------------------------------------------------------------------ helpers

    /** Signs the account in, saves the server's config as the launch does, and opens the main screen until its socket is online. */
    private MainActivity signedIn(String mobile) {
        // The config is saved before MainActivity opens so that the main screen and its match
        // pages read this account's prices and wait times.
        me = AppHost.signIn(mobile);
        InitConfigSaver.saveInitConfig(new Gson().fromJson(me.post("Init/getConfig").get("data"), InitConfigBean.class));
        MainActivity main = AppHost.open(new Intent(Intent.ACTION_MAIN).setClassName("com.talrotro.cn", MainActivity.class.getName()));
        // The home tab is awaited only after the server reports the uid online, which means the
        // app's socket has connected.
        AppHost.idleUntil(() -> AppHost.server().online(me.uid), 10000);
        AppHost.awaitHomeTab(main);
        return main;
    }

    /**
     * The idleUntil call runs once with a condition that is already true, then the main looper
     * clock advances by ms so that any timer due within that span fires; for example, idle(61_000)
     * carries a 60 s wait past its deadline.
     */
    private static void idle(long ms) {
        AppHost.idleUntil(() -> true, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap, a frame after any earlier one (ButterKnife ignores a second click until its re-enable has run). */
    private static Object field(Object o, String name) throws Exception {
        // The field is looked up on the direct superclass of o's class, so a field declared on o's
        // own class, or two levels up, raises NoSuchFieldException; the chat tests use it to read
        // state from VideoChatActivity's parent class.
        Field f = o.getClass().getSuperclass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static String started(Intent intent) {
        // The intents checked here are explicit, so the component's class name identifies the
        // screen that was launched.
        return intent.getComponent().getClassName();
    }

    private static MatchItemFragment matchPage(MainActivity main, boolean abroad) throws Exception {
        // A tap on the match tab, followed by 100 ms of idle time, lets MatchFragment and its
        // child pages attach before the fragment lists are scanned.
        AppHost.tap(main.findViewById(R.id.rb_match));
        idle(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MatchFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    // A page is chosen by its isAbroad argument, not by its position, and the
                    // first child whose flag equals abroad is returned.
                    if (page.getArguments().getBoolean("isAbroad") == abroad) {
                        return (MatchItemFragment) page;
                    }
                }
            }
        }
        // The error is raised only when no attached MatchFragment holds a page with the requested
        // flag.
        throw new AssertionError("no match page");
    }

    private static Dialog dialogSaying(String text) {
        // Each check re-reads the latest dialog, and the dialog returned is whichever one is
        // latest when the wait ends, with its decor view searched for the text.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 10000);
        return ShadowDialog.getLatestDialog();
    }

    /** The first view under root whose text contains the given text (null: the first EditText). */
    private static View find(View root, String text) {
        // With a null text, only an EditText matches. Otherwise any TextView whose text contains
        // the string matches, which includes buttons and edit fields, since they extend TextView.
        // The search is depth-first, checking the root before its children and the children in
        // index order.
        if (text == null ? root instanceof EditText : root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static long coins(String uid) {
        // The balance is read from the server's user record, not from the app, so it reflects what
        // the server actually charged.
        return AppHost.server().user(uid).get("userCoin").getAsLong();
    }

    private static boolean logged(String prefix) {
        // The check is a substring match over every server log line, so a path such as
        // /Match/cancelMatch matches wherever it appears in a line.
        return AppHost.server().logLines().stream().anyMatch(l -> l.contains(prefix));
    }

    private static JsonObject pushData(AppHost.Peer peer, String type) {
        // Returns the data object of the first push of the given type received within 10000;
        // several callers then read a further nested data object from it.
        return peer.awaitPush(type, 10000).getAsJsonObject("data");
    }

    /** The signed-in user matched with the anchor (who grabs), in the video chat that MainActivity opens, both joined. */
    private VideoChatActivity inCall(String userMobile) {
        signedIn(userMobile);
        anchor = AppHost.peer(ANCHOR).listen();
        // The user queues first and the anchor then grabs that user's order; each post must return
        // code "0" for the pairing to exist.
        assertEquals("0", me.post("Match/userAnchorMatch", "overSeas", "0", "isVip", "0").get("code").getAsString());
        assertEquals("0", anchor.post("grab/click", "toUid", me.uid).get("code").getAsString());
        // The pairing makes MainActivity start the chat screen, and the room id is taken from that
        // intent's matchInfo extra.
        Intent video = AppHost.nextStarted(10000);
        roomId = ((MatchSuccessInfoBean) video.getSerializableExtra("matchInfo")).getData().getRoom_id();
        VideoChatActivity chat = AppHost.open(video);
        assertEquals("0", anchor.post("room/joinroom", "roomId", roomId).get("code").getAsString());
        // The peer is recorded before it joins the RTC room so that tearDown removes it even if a
        // later wait fails.
        rtcPeers.add(new String[]{roomId, anchor.uid});
        RtcEngine.joinRemoteUserForTest(roomId, Integer.parseInt(anchor.uid));
        // the first live.room heartbeat after the app joined: the coins the server charged for the first minute
        AppHost.idleUntil(() -> String.valueOf(coins(me.uid)).equals(SpUtils.getInstance().getString("coinNum", ""))
                && !"00:00".equals(text(chat, R.id.chat_time_tv)), 15000);
        return chat;
    }

    // ------------------------------------------------------------------ matching

    @Test
    public void matchTabQueuesTheUserAndOpensMatching() throws Exception {
        MainActivity main = signedIn(USER);
        anchor = AppHost.peer(ANCHOR).listen();
        MatchItemFragment inland = matchPage(main, false);
        // startsWith("20") allows text that follows the price, and the overseas page is expected
        // to start with 40.
        assertTrue(((TextView) inland.getView().findViewById(R.id.price_tv)).getText().toString().startsWith("20"));
        // the overseas page keeps the overseas price
        assertTrue(((TextView) matchPage(main, true).getView().findViewById(R.id.price_tv)).getText().toString().startsWith("40"));
        // the banner pages the config's two inland pictures
        ViewGroup banner = inland.getView().findViewById(R.id.banner);
        // The banner's first child is the ViewPager, whose adapter count equals the number of
        // inland pictures in the config.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        AppHost.tap(inland.getView().findViewById(R.id.match_text));
        Intent next = AppHost.nextStarted(10000);
        assertEquals(MatchingActivity.class.getName(), started(next));
        assertFalse(next.getBooleanExtra("isAbroad", true));
        assertEquals("0", next.getStringExtra("isVipMatch"));
        // The anchor's match push carries the queued user's uid in fromUser, which shows that the
        // server queued this account.
        assertEquals(me.uid, pushData(anchor, "match").getAsJsonObject("fromUser").get("uid").getAsString());
    }

    @Test
    public void matchWithShortCoinsOpensTheBalancePrompt() throws Exception {
        MainActivity main = signedIn(POOR_USER);
        AppHost.tap(matchPage(main, false).getView().findViewById(R.id.match_text));
        // Confirming the balance prompt leads to the recharge screen checked on the next line.
        AppHost.tap(dialogSaying("余额不足").findViewById(R.id.tv_right));
        assertEquals(RechargeActivity.class.getName(), started(AppHost.nextStarted(5000)));
    }

    @Test
    public void vipRules() throws Exception {
        MainActivity main = signedIn(USER);
        MatchItemFragment inland = matchPage(main, false);
        // abroad asks a non-VIP user to become VIP
        AppHost.tap(main.findViewById(R.id.abroad_rb));
        dialogSaying("需要VIP").dismiss();
        // a VIP match by a non-VIP user is refused by the server
        AppHost.tap(inland.getView().findViewById(R.id.vip_rb));
        AppHost.tap(inland.getView().findViewById(R.id.match_text));
        AppHost.idleUntil(() -> "开通VIP后才能使用VIP匹配".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // No match.queue push to the user shows that the server refused the VIP match instead of
        // queueing it.
        assertTrue(AppHost.server().pushedTo(me.uid).stream().noneMatch(p -> p.contains("match.queue")));
    }

    @Test
    public void matchingShowsItsPlaceAndCancels() throws Exception {
        MainActivity main = signedIn(USER);
        anchor = AppHost.peer(ANCHOR).listen();
        AppHost.Peer other = AppHost.peer(VIP_USER);
        other.post("Match/userAnchorMatch", "overSeas", "0", "isVip", "0");
        AppHost.tap(matchPage(main, false).getView().findViewById(R.id.match_text));
        MatchingActivity matching = AppHost.open(AppHost.nextStarted(10000));
        // The other user queued first, so this user's place is 2; once that user cancels, the
        // place drops to 1.
        AppHost.idleUntil(() -> "2".equals(text(matching, R.id.match_num_tv)), 10000); // told after the answer
        other.post("Match/cancelMatch", "isVip", "0");
        AppHost.idleUntil(() -> "1".equals(text(matching, R.id.match_num_tv)), 10000);
        AppHost.tap(matching.findViewById(R.id.cancel_match_tv));
        assertTrue(matching.isFinishing());
        // Cancelling must empty the anchor's grab list and also push a cancelMatch that carries
        // this user's uid to the anchor.
        AppHost.idleUntil(() -> anchor.post("grab/grablist").getAsJsonObject("data").getAsJsonArray("list").size() == 0, 10000);
        assertTrue(AppHost.server().pushedTo(anchor.uid).stream().anyMatch(p -> p.contains("cancelMatch") && p.contains(me.uid)));
    }

    @Test
    public void timeOutSendsTheUserToTheNearbyList() throws Exception {
        MainActivity main = signedIn(USER);
        AppHost.tap(matchPage(main, false).getView().findViewById(R.id.match_text));
        MatchingActivity matching = AppHost.open(AppHost.nextStarted(10000));
        // The clock moves 61 s against the config's 60 s userMatchWait, so the timeout dialog is
        // due by the time dialogSaying checks for it.
        idle(61_000); // config userMatchWait 60 s
        AppHost.tap(dialogSaying("暂时无人匹配").findViewById(R.id.tv_right));
        idle(100);
        assertTrue(matching.isFinishing());
        // Confirming the timeout dialog closes matching and selects the home tab, which holds the
        // nearby list; the cancel request is then expected in the server log.
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        AppHost.idleUntil(() -> logged("/Match/cancelMatch"), 10000);
    }

    @Test
    public void popViewReopensMatching() throws Exception {
        MainActivity main = signedIn(ANCHOR);
        AppHost.tap(matchPage(main, false).getView().findViewById(R.id.match_text));
        MatchingActivity first = AppHost.open(AppHost.nextStarted(10000));
        AppHost.idleUntil(() -> "1".equals(text(first, R.id.match_num_tv)), 5000);
        AppHost.tap(first.findViewById(R.id.hide_tv)); // the match goes on behind the pop view
        // The pop view is taken to be the last child added to the main window's decor view, where
        // hiding the matching screen places it.
        View pop = ((ViewGroup) main.getWindow().getDecorView()).getChildAt(((ViewGroup) main.getWindow().getDecorView()).getChildCount() - 1);
        AppHost.touch(pop);
        Intent next = AppHost.nextStarted(5000);
        assertEquals(MatchingActivity.class.getName(), started(next));
        MatchingActivity again = AppHost.open(next);
        // assertSame checks the instance itself: reopening brings back the existing matching
        // screen instead of creating a new one.
        assertSame(first, again); // its own task: the one screen comes back, with its countdown
        AppHost.idleUntil(() -> "1".equals(text(again, R.id.match_num_tv)), 2000); // her place, though it has not changed since
        AppHost.tap(again.findViewById(R.id.cancel_match_tv));
        idle(100);
        // After the cancel, the static pop parameters held by the application must be cleared.
        assertEquals(null, MyApplication.matchPopParams); // the pop view went with the match
    }

    @Test
    public void anchorQueuesFromTheMatchTabAndIsPairedWithAUser() throws Exception {
        MainActivity main = signedIn(ANCHOR);
        // A second anchor account queues first, so the signed-in anchor starts at place 2 in both
        // the matching screen and the pop view.
        AppHost.Peer ahead = AppHost.peer("13900000003").listen();
        ahead.post("Match/userAnchorMatch", "overSeas", "0", "isVip", "0");
        MatchItemFragment inland = matchPage(main, false);
        // abroad is for overseas users only: the notice takes the anchor back to inland
        AppHost.tap(main.findViewById(R.id.abroad_rb));
        AppHost.tap(dialogSaying("仅国外用户才能使用").findViewById(R.id.tv_ok));
        idle(500);
        // Dismissing the abroad notice must leave the inland radio button checked again.
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.inland_rb)).isChecked());
        AppHost.tap(inland.getView().findViewById(R.id.match_text));
        MatchingActivity matching = AppHost.open(AppHost.nextStarted(10000));
        assertEquals(View.VISIBLE, matching.findViewById(R.id.hide_tv).getVisibility());
        // the floating pop view over the main screen shows her place; both follow it when the anchor ahead leaves
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // num_tv inside the pop view, which is the last decor child, shows the same place as
        // match_num_tv, and both must drop to 1 together.
        TextView popNum = decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.num_tv);
        AppHost.idleUntil(() -> "2".equals(popNum.getText().toString()) && "2".equals(text(matching, R.id.match_num_tv)), 10000);
        ahead.post("Match/cancelMatch", "isVip", "0");
        AppHost.idleUntil(() -> "1".equals(text(matching, R.id.match_num_tv)) && "1".equals(popNum.getText().toString()), 10000);

        AppHost.Peer user = AppHost.peer(USER).listen();
        assertEquals("0", user.post("Match/userAnchorMatch", "overSeas", "0", "isVip", "0").get("code").getAsString());
        Intent video = AppHost.nextStarted(10000);
        assertEquals(VideoChatActivity.class.getName(), started(video));
        MatchSuccessInfoBean info = (MatchSuccessInfoBean) video.getSerializableExtra("matchInfo");
        // The matchInfo extra must name the user as uid and the signed-in anchor as anchor_uid.
        assertEquals(user.uid + "/" + me.uid, info.getData().getUid() + "/" + info.getData().getAnchor_uid());
        // The user's match.success push must carry the same room id that the anchor's chat intent
        // holds.
        assertEquals(info.getData().getRoom_id(), pushData(user, "match.success").getAsJsonObject("data").get("room_id").getAsString());
        AppHost.idleUntil(matching::isFinishing, 5000);
        assertEquals(null, MyApplication.matchPopParams);
    }

    /** Matching with someone already waiting: the pairing comes after the answer, to the open matching screen, which closes. */
    private void matchesOneAlreadyWaiting(String mobile, String waiting) throws Exception {
        MainActivity main = signedIn(mobile);
        // The peer queues before the tap, so the pairing arrives while the matching screen is
        // open, and that screen must then close.
        AppHost.peer(waiting).listen().post("Match/userAnchorMatch", "overSeas", "0", "isVip", "0");
        AppHost.tap(matchPage(main, false).getView().findViewById(R.id.match_text));
        MatchingActivity matching = AppHost.open(AppHost.nextStarted(10000));
        assertEquals(VideoChatActivity.class.getName(), started(AppHost.nextStarted(10000)));
        AppHost.idleUntil(matching::isFinishing, 5000);
    }

    @Test
    public void userMatchesAnAnchorAlreadyWaiting() throws Exception {
        matchesOneAlreadyWaiting(USER, ANCHOR);
    }

    @Test
    public void anchorMatchesAUserAlreadyWaiting() throws Exception {
        matchesOneAlreadyWaiting(ANCHOR, USER);
    }

    @Test
    public void anchorTimeOutOffersToReconnectThenCancels() throws Exception {
        MainActivity main = signedIn(ANCHOR);
        AppHost.tap(matchPage(main, false).getView().findViewById(R.id.match_text));
        Intent next = AppHost.nextStarted(10000);
        MatchingActivity matching = AppHost.open(next);
        // the dialog goes to the activity the system reports on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = next.getComponent();
        shadowOf((ActivityManager) matching.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The trace runs as follows: 91 s passes the 90 s anchorMatchWait, and the dialog appears.
        // Reconnect restarts the wait, so after a further 89 s nothing has fired, with no dialog,
        // no finish and no cancel in the log. Another 2 s brings the total to 91 s and shows the
        // dialog again. The dialog's own countdown then finishes matching and sends the cancel.
        idle(91_000); // config anchorMatchWait 90 s
        Dialog timeOut = dialogSaying("匹配超时");
        AppHost.tap(timeOut.findViewById(R.id.tv_right)); // reconnect: the wait starts again, her place is kept
        assertFalse(timeOut.isShowing());
        idle(89_000);
        assertFalse(timeOut.isShowing() || matching.isFinishing() || logged("/Match/cancelMatch"));
        idle(2_000);
        assertTrue(dialogSaying("匹配超时").isShowing());
        idle(10_000); // the dialog's countdown leaves the match
        assertTrue(matching.isFinishing());
        AppHost.idleUntil(() -> logged("/Match/cancelMatch"), 10000);
    }

    // ------------------------------------------------------------------ the anchor's order list

    @Test
    public void anchorSeesOrdersComeAndGoAndGrabsOne() throws Exception {
        MainActivity main = signedIn(ANCHOR);
        // For an anchor account, the first fragment on the main screen is the order list.
        OrderListFragment orders = (OrderListFragment) main.getSupportFragmentManager().getFragments().get(0);
        android.support.v7.widget.RecyclerView list = orders.getView().findViewById(R.id.recycler_view);
        AppHost.Peer user = AppHost.peer(USER).listen();
        AppHost.Peer other = AppHost.peer(VIP_USER).listen();
        user.post("Match/userAnchorMatch", "overSeas", "0", "isVip", "0");
        other.post("Match/userAnchorMatch", "overSeas", "0", "isVip", "0");
        // Two queued users give two orders; one cancels, and the count must fall to 1.
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000);
        other.post("Match/cancelMatch", "isVip", "0");
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000);
        // The RecyclerView gets a manual measure and layout so that it creates child views;
        // without them getChildAt(0) has no row to tap.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        AppHost.tap(list.getChildAt(0).findViewById(R.id.button));
        Intent video = AppHost.nextStarted(10000);
        assertEquals(VideoChatActivity.class.getName(), started(video));
        MatchSuccessInfoBean info = (MatchSuccessInfoBean) video.getSerializableExtra("matchInfo");
        assertEquals(user.uid, info.getData().getUid());
        // The user's clickGrab push must carry the same room id that the anchor's chat intent
        // holds.
        assertEquals(info.getData().getRoom_id(), pushData(user, "clickGrab").getAsJsonObject("data").get("room_id").getAsString());
    }

    @Test
    public void baseAnchorSignsInToTheCallList() throws Exception {
        // A second anchor account lands on the list titled 呼叫列表.
        MainActivity main = signedIn("13900000002");
        OrderListFragment orders = (OrderListFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertEquals("呼叫列表", ((TextView) orders.getView().findViewById(R.id.title_tv)).getText().toString());
    }

    // ------------------------------------------------------------------ calls

    @Test
    public void callFromAnAnchorProfileRingsThroughMain() throws Exception {
        signedIn(USER);
        anchor = AppHost.peer(ANCHOR).listen();
        // The profile is opened directly with the anchor's uid as the userId extra.
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), AnchorPersonalCenterActivity.class).putExtra("userId", anchor.uid);
        AppHost.tap(AppHost.open(profile).findViewById(R.id.video_chat_layout));
        Intent ringing = AppHost.nextStarted(10000);
        assertEquals(VideoCallActivity.class.getName(), started(ringing));
        assertEquals(anchor.uid, ((LiveCallBean) ringing.getSerializableExtra("liveCallBean")).getToUser().getUid());
        assertEquals(me.uid, pushData(anchor, "call.launch").getAsJsonObject("fromUser").get("uid").getAsString());
    }

    @Test
    public void callWithShortCoinsOpensTheBalancePrompt() throws Exception {
        signedIn(POOR_USER);
        anchor = AppHost.peer(ANCHOR).listen();
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), AnchorPersonalCenterActivity.class).putExtra("userId", anchor.uid);
        AppHost.tap(AppHost.open(profile).findViewById(R.id.video_chat_layout));
        assertTrue(dialogSaying("余额不足，不能发起视频通话").isShowing());
        // With too few coins, the call is stopped in the app, and the server never pushes
        // call.launch to the anchor.
        assertTrue(AppHost.server().pushedTo(anchor.uid).stream().noneMatch(p -> p.contains("call.launch")));
    }

    @Test
    public void callerCancelsOrTimesOut() throws Exception {
        signedIn(USER);
        anchor = AppHost.peer(ANCHOR).listen();
        // The call is launched through the server instead of the UI, and the app answers by
        // starting the calling screen.
        me.post("Call/launchCall", "toUid", anchor.uid);
        VideoCallActivity calling = AppHost.open(AppHost.nextStarted(10000));
        assertEquals("甜甜", text(calling, R.id.nick_name_tv));
        AppHost.tap(calling.findViewById(R.id.cancel_call_tv));
        // A caller's cancel reaches the anchor with cancal "1", while a refusal or a ring-out
        // reaches the caller with "2".
        assertEquals("1", pushData(anchor, "cancel.call").get("cancal").getAsString());
        AppHost.idleUntil(calling::isFinishing, 10000);
        // no answer within applyWait (30 s): the caller cancels and shows the other side is not there
        me.post("Call/launchCall", "toUid", anchor.uid);
        VideoCallActivity again = AppHost.open(AppHost.nextStarted(10000));
        // 31 s is past the 30 s applyWait, so the caller's own timeout cancels the call.
        idle(31_000);
        AppHost.idleUntil(() -> text(again, R.id.tips_tv).equals("对方不在线") && again.isFinishing(), 10000);
    }

    @Test
    public void calledAnchorAccepts() throws Exception {
        signedIn(ANCHOR);
        AppHost.Peer user = AppHost.peer(USER).listen();
        user.post("Call/launchCall", "toUid", me.uid);
        Intent receiving = AppHost.nextStarted(10000);
        assertEquals(VideoReceiveActivity.class.getName(), started(receiving));
        VideoReceiveActivity screen = AppHost.open(receiving);
        assertEquals("小明", text(screen, R.id.nick_name_tv));
        // An anchor receiving a call sees no cost line.
        assertEquals(View.GONE, screen.findViewById(R.id.cost_tv).getVisibility());
        AppHost.tap(screen.findViewById(R.id.agree_tv));
        Intent video = AppHost.nextStarted(10000);
        assertEquals(VideoChatActivity.class.getName(), started(video));
        assertTrue(screen.isFinishing());
        // The accept.call push to the user must carry the same room id as the anchor's chat
        // intent.
        assertEquals(((MatchSuccessInfoBean) video.getSerializableExtra("matchInfo")).getData().getRoom_id(),
                pushData(user, "accept.call").getAsJsonObject("data").get("room_id").getAsString());
    }

    @Test
    public void calledAnchorRefusesOrLetsItRingOut() throws Exception {
        signedIn(ANCHOR);
        AppHost.Peer user = AppHost.peer(USER).listen();
        user.post("Call/launchCall", "toUid", me.uid);
        VideoReceiveActivity screen = AppHost.open(AppHost.nextStarted(10000));
        AppHost.tap(screen.findViewById(R.id.refuse_tv));
        assertEquals("2", pushData(user, "cancel.call").get("cancal").getAsString());
        AppHost.idleUntil(screen::isFinishing, 10000);
        // Earlier pushes are cleared so that the next awaitPush sees the ring-out cancel and not
        // the refusal already received.
        user.pushes.clear();
        user.post("Call/launchCall", "toUid", me.uid);
        VideoReceiveActivity again = AppHost.open(AppHost.nextStarted(10000));
        // 31 s of ringing without an answer makes the receiving side cancel with the same code as
        // a refusal.
        idle(31_000);
        assertEquals("2", pushData(user, "cancel.call").get("cancal").getAsString());
        AppHost.idleUntil(again::isFinishing, 10000);
    }

    // ------------------------------------------------------------------ the video chat

    @Test
    public void videoChatChargesAndHangsUp() throws Exception {
        VideoChatActivity chat = inCall(USER);
        assertEquals(480, coins(me.uid)); // 500 - one started minute at 20
        assertEquals("甜甜", text(chat, R.id.nick_name_tv));
        assertEquals(View.GONE, chat.findViewById(R.id.time_remain_layout).getVisibility()); // 24 minutes left
        // The log must show at least one room heartbeat for this room.
        assertTrue(logged("/room/heartbeatroom {roomId=" + roomId));
        AppHost.tap(chat.findViewById(R.id.hang_up_tv));
        Intent summary = AppHost.nextStarted(10000);
        assertEquals(VideoChatCompleteActivity.class.getName(), started(summary));
        assertEquals(roomId, summary.getStringExtra("roomId"));
        assertEquals("对方已挂断", pushData(anchor, "close.room").get("note").getAsString());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void littleTimeLeftShowsTheCountdownAndRechargeAndThePeersHangUpEndsIt() throws Exception {
        VideoChatActivity chat = inCall(VIP_USER); // 30 coins: one minute paid, none more
        assertEquals(View.VISIBLE, chat.findViewById(R.id.time_remain_layout).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.charge_tv).getVisibility());
        // its recharge button opens the quick recharge, as the gift panel's does
        AppHost.tap(chat.findViewById(R.id.charge_tv));
        // The wait holds until the latest dialog contains charge_gv, the grid of the quick
        // recharge dialog.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.charge_gv) != null, 10000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.charge_gv)).getAdapter().getCount());
        anchor.post("room/closeroom", "roomId", roomId);
        AppHost.idleUntil(chat::isFinishing, 10000);
        assertEquals("对方已挂断", ShadowToast.getTextOfLatestToast());
        assertEquals(VideoChatCompleteActivity.class.getName(), started(AppHost.nextStarted(5000)));
    }

    @Test
    public void textChatInTheCallShowsEachMessageOnce() throws Exception {
        VideoChatActivity chat = inCall(USER);
        AppHost.tap(chat.findViewById(R.id.send_message_tv));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) find(input.getWindow().getDecorView(), null)).setText("你好呀");
        // The send button is found by its text and clicked directly.
        find(input.getWindow().getDecorView(), "发送").performClick();
        anchor.post("UserMessage/sendText", "toUid", me.uid, "message", "hi", "roomId", roomId);
        ListView lines = chat.findViewById(R.id.message_lv);
        // After the count reaches 2, one more idle second passes and the count is checked again,
        // so a message shown twice would push it above 2.
        AppHost.idleUntil(() -> lines.getAdapter().getCount() == 2, 10000);
        idle(1000);
        assertEquals(2, lines.getAdapter().getCount());
        assertTrue(logged("/UserMessage/sendText {"));
        assertTrue(AppHost.server().pushedTo(anchor.uid).stream().anyMatch(p -> p.contains("sendMsg") && p.contains("你好呀")));
    }

    @Test
    public void giftInTheCallIsChargedAndShown() throws Exception {
        VideoChatActivity chat = inCall(USER);
        AppHost.tap(chat.findViewById(R.id.send_gift_tv));
        Dialog gifts = ShadowDialog.getLatestDialog();
        AppHost.tap(gifts.findViewById(R.id.send_tv));
        // The app's stored coinNum must follow the server's new balance.
        AppHost.idleUntil(() -> "470".equals(SpUtils.getInstance().getString("coinNum", "")), 10000);
        assertEquals(470, coins(me.uid)); // 480 - a rose at 10
        assertEquals("470", ((TextView) gifts.findViewById(R.id.gold_num_tv)).getText().toString());
        AppHost.idleUntil(() -> chat.findViewById(R.id.gift_item_view).getVisibility() == View.VISIBLE, 10000);
        JsonObject onPeer = pushData(anchor, "sendMsg");
        // The anchor receives the gift as a message of type "4" with giftId "1".
        assertEquals("4", onPeer.get("type").getAsString());
        assertEquals("1", onPeer.getAsJsonObject("info").get("giftId").getAsString());
    }

    @Test
    public void fullScreenGiftWhoseEffectIsNotUnzippedYetIsSkipped() {
        // The test makes no assertions: it passes as long as queueing a full-screen gift whose
        // effect zip has not been unzipped, and then draining the looper, throws nothing.
        GiftAnimator animator = new GiftAnimator();
        animator.setImageView(new ImageView(RuntimeEnvironment.getApplication()));
        GiftBean gift = new GiftBean();
        gift.setId("9");
        gift.setType("2");
        gift.setEffectUrl(AppHost.server().url() + "/stub-bucket/seed/9heart.zip");
        animator.enqueue(RuntimeEnvironment.getApplication(), gift);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void quickRechargePaysByWechat() throws Exception {
        VideoChatActivity chat = inCall(USER);
        long before = coins(me.uid);
        AppHost.tap(chat.findViewById(R.id.send_gift_tv));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.charge_tv));
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.charge_gv) != null, 10000);
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(charge.isShowing());
        assertEquals(4, ((GridView) charge.findViewById(R.id.charge_gv)).getAdapter().getCount());
        assertTrue(((Button) charge.findViewById(R.id.pay_btn)).getText().toString().contains("6"));
        // Alipay is the checked default; a finger picks 微信
        assertTrue(((RadioButton) charge.findViewById(R.id.alipay_rb)).isChecked());
        // The WeChat option is picked with a touch rather than a tap.
        AppHost.touch(charge.findViewById(R.id.wechat_rb));
        AppHost.tap(charge.findViewById(R.id.pay_btn));
        AppHost.idleUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The recharge request must be logged with rechargeId c1 and payType 1 before any payment.
        assertTrue(logged("recharge/coin {") && logged("rechargeId=c1") && logged("payType=1"));
        assertEquals(before, coins(me.uid)); // unpaid
        // The order is marked paid on the server, and the WeChat callback then reports success,
        // which must close the recharge dialog and add 60 coins.
        WalletJobsTest.payTheOrderOf(me.uid);
        assertTrue(WalletJobsTest.wechatAnswers(BaseResp.ErrCode.ERR_OK).isFinishing());
        AppHost.idleUntil(() -> !charge.isShowing(), 10000);
        assertEquals(before + 60, coins(me.uid));
    }

    @Test
    public void wechatInvitationRefusedThenUnlocked() throws Exception {
        VideoChatActivity chat = inCall(USER);
        anchor.post("Call/inviteUnlock", "toUid", me.uid, "roomId", roomId);
        // Refusing the invitation must log the WeChat request with type=refuse.
        AppHost.tap(dialogSaying("请求您查看她微信").findViewById(R.id.left_tv));
        AppHost.idleUntil(() -> logged("/Recharge/bayWx {") && logged("type=refuse"), 10000);
        AppHost.tap(chat.findViewById(R.id.unlock_wechat_tv));
        AppHost.tap(dialogSaying("解锁对方微信").findViewById(R.id.right_tv));
        // Confirming the 200-diamond price shows a dialog with the anchor's WeChat id.
        AppHost.tap(dialogSaying("200钻石").findViewById(R.id.tv_right));
        assertTrue(dialogSaying("tiantian_wx").isShowing());
        assertEquals(280, coins(me.uid)); // 480 - the WeChat at 200
    }

    @Test
    public void beautyLevelsAndCameraControls() throws Exception {
        VideoChatActivity chat = inCall(USER);
        AppHost.tap(chat.findViewById(R.id.beauty_tv));
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.beauty_seek_sb)).setProgress(2);
        assertEquals(2f, PreferenceHelper.getInstance().getFloat("blur_level", 0f), 0f);
        assertEquals(2f, field(chat, "blurLevel"));
        assertEquals(View.GONE, chat.findViewById(R.id.camera_switch_tv).getVisibility()); // the annotated id has no binding
        AppHost.tap(chat.findViewById(R.id.switch_camera_tv)); // the committed binding ties the switch to this id
        // One switch moves from the front camera (id 0) to the back one (id 1).
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, field(chat, "cameraFacing"));
        assertTrue(field(chat, "camera") != null); // the back camera is open
        AppHost.tap(chat.findViewById(R.id.close_camera_tv));
        // Closing the camera hides the GL surface and shows the camera-closed toast.
        assertEquals(View.GONE, chat.findViewById(R.id.gl_surface_view).getVisibility());
        assertEquals("摄像头已关闭，对方无法看到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void summaryShowsTheAnchorsIncome() throws Exception {
        signedIn(ANCHOR);
        AppHost.Peer user = AppHost.peer(USER).listen();
        user.post("Match/userAnchorMatch", "overSeas", "0", "isVip", "0");
        me.post("grab/click", "toUid", user.uid);
        // The anchor grabs through the server, and the room id is read from the user's clickGrab
        // push.
        String room = pushData(user, "clickGrab").getAsJsonObject("data").get("room_id").getAsString();
        user.post("room/joinroom", "roomId", room);
        me.post("room/joinroom", "roomId", room);
        user.post("room/closeroom", "roomId", room);
        // The summary is opened directly with the closed room's id, after both sides have joined
        // and the user has closed the room.
        VideoChatCompleteActivity summary = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), VideoChatCompleteActivity.class).putExtra("roomId", room));
        AppHost.idleUntil(() -> summary.findViewById(R.id.chat_info_layout).getVisibility() == View.VISIBLE, 10000);
        assertEquals("聊天收益", text(summary, R.id.chat_cost_label_tv));
        assertEquals("1元", text(summary, R.id.chat_cost_tv)); // 20 coins at 5 cents
        assertEquals("0元", text(summary, R.id.gift_cost_tv));
    }

    @Test
    public void beautySetFromSettingsPreviewsTheSavedLevels() throws Exception {
        signedIn(USER);
        // The level is saved before the settings screen opens, so the preview dialog starts at
        // progress 3.
        PreferenceHelper.getInstance().putFloat("blur_level", 3f);
        SetActivity settings = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), SetActivity.class));
        AppHost.tap(settings.findViewById(R.id.beauty_set_tv));
        Intent next = AppHost.nextStarted(5000);
        assertEquals(BeautySetActivity.class.getName(), started(next));
        BeautySetActivity preview = AppHost.open(next);
        Dialog levels = ShadowDialog.getLatestDialog();
        assertTrue(levels.isShowing());
        assertEquals(3, ((SeekBar) levels.findViewById(R.id.beauty_seek_sb)).getProgress());
        // Closing the levels dialog must also finish the preview activity.
        AppHost.tap(levels.findViewById(R.id.dialog_close_img));
        idle(100);
        assertTrue(preview.isFinishing());
    }
}
