package com.talrotro.cn;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrotro.cn.activity.AboutUsActivity;
import com.talrotro.cn.activity.BeautySetActivity;
import com.talrotro.cn.activity.FreeWelfareActivity;
import com.talrotro.cn.activity.GameActivity;
import com.talrotro.cn.activity.GuideForNewUserActivity;
import com.talrotro.cn.activity.MainActivity;
import com.talrotro.cn.activity.MatchingActivity;
import com.talrotro.cn.activity.RewardRecordActivity;
import com.talrotro.cn.activity.SetActivity;
import com.talrotro.cn.activity.SplashActivity;
import com.talrotro.cn.activity.SquareActivity;
import com.talrotro.cn.activity.TaskRewardActivity;
import com.talrotro.cn.activity.VideoChatActivity;
import com.talrotro.cn.activity.WebViewActivity;
import com.talrotro.cn.activity.WithdrawCashActivity;
import com.talrotro.cn.dialog.ShareDialog;
import com.talrotro.cn.dialog.UpgradeDialog;
import com.talrotro.cn.service.ForegroundService;
import com.talrotro.cn.socket.SocketManager;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.view.GuideView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tasks, sharing, welfare, guides, the "me" page, settings, upgrade, square, service and the socket. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
    /**
     * Seeded phone numbers for an ordinary user and an anchor. The trailing notes record seeded
     * state that the assertions below rely on.
     */
    private static final String USER = "13800000001";   // 10001 小明, 500 coins, follows 20001
    private static final String ANCHOR = "13900000001"; // 20001 甜甜, 5 photos and 1 video


    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Every test begins with a freshly started server. The upgrade test calls AppHost.start again
     * with its own seed file.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    // ------------------------------------------------------------------ tasks
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anchorOpensTasksFromMePageAndReceivesAReward() {
        AppHost.Peer anchor = AppHost.signIn(ANCHOR);
        // online tasks count her minutes online today: 29 earlier (seed), then a started minute from her socket login
        JsonObject before = anchor.post("Task/anchorTask").getAsJsonObject("data").getAsJsonArray("onlineTask").get(0).getAsJsonObject();
        // The seed puts 29 minutes online on the first online task before the app connects, so the
        // server reports 29 here.
        assertEquals("29", before.get("speed").getAsString());
        MainActivity main = AppHost.open(intent(MainActivity.class));
        // The socket login adds a started minute. That moves the 30-minute task to claimable,
        // while the 60-minute one stays short of its target.
        AppHost.idleUntil(() -> AppHost.server().online(anchor.uid), 10000);
        View me = myTab(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.anchor_layout).getVisibility());
        // Only the anchor sees the anchor layout on the me tab. Its task row starts the task
        // reward screen.
        AppHost.tap(me.findViewById(R.id.task_reward_layout));
        Intent next = AppHost.nextStarted(5000);
        assertEquals(TaskRewardActivity.class.getName(), next.getComponent().getClassName());

        TaskRewardActivity tasks = AppHost.open(next);
        RecyclerView list = tasks.findViewById(R.id.task_rv);
        // Both lists fill from the server asynchronously. The test waits for two items in each and
        // for laid-out rows before reading any children.
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0, 10000);
        RecyclerView online = tasks.findViewById(R.id.online_time_rv);
        AppHost.idleUntil(() -> online.getAdapter().getItemCount() == 2 && online.getChildCount() == 2, 10000);
        TextView thirty = online.getChildAt(0).findViewById(R.id.name_tv);
        assertEquals("30分钟", thirty.getText().toString());
        // An enabled name means the task can be claimed. The 60-minute row below is disabled
        // because its target is not yet reached.
        assertTrue(thirty.isEnabled());
        assertEquals("领取0.5元", ((TextView) online.getChildAt(0).findViewById(R.id.reward_tv)).getText().toString());
        TextView sixty = online.getChildAt(1).findViewById(R.id.name_tv); // beside the first, on the screen
        assertEquals("60分钟", sixty.getText().toString());
        // fullyShown confirms the second row lies wholly on screen, not cut off by the horizontal
        // list.
        assertTrue(AppHost.fullyShown(sixty));
        assertFalse(sixty.isEnabled());
        TextView button = list.getChildAt(0).findViewById(R.id.get_reward_tv); // t1: 3 photos, done (5)
        assertEquals("点击领取", button.getText().toString());
        // Claiming task t1 posts Task/accepTance with taskId t1. The total and today's sum then
        // update, and the button changes to its claimed text.
        AppHost.tap(button);
        AppHost.idleUntil(() -> "1元".equals(text(tasks, R.id.total_sum_tv)), 10000);
        assertEquals("1元", text(tasks, R.id.today_sum_tv));
        AppHost.idleUntil(() -> "已领取".equals(((TextView) list.getChildAt(0).findViewById(R.id.get_reward_tv)).getText().toString()), 5000);
        assertTrue(logged("/Task/accepTance {taskId=t1}"));
        // not every task is done: the lottery stays closed and says so
        AppHost.tap(tasks.findViewById(R.id.lottery_img));
        // The toast says every task must be done first, and no activity is started.
        assertEquals("完成所有任务才能参与抽奖哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ sharing
    @Test
    public void sharePageFromMePageOpensTheShareDialogAndHandlesItsLinks() {
        AppHost.Peer user = AppHost.signIn(USER);
        MainActivity main = AppHost.open(intent(MainActivity.class));
        // Waits for the home tab to finish loading before switching to the me tab.
        AppHost.awaitHomeTab(main);
        AppHost.tap(myTab(main).findViewById(R.id.invite_anchor_layout));
        Intent next = AppHost.nextStarted(5000);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("paramsUrl");
        // The URL carries the uid and type=share followed by further query parameters, hence the
        // '&' after share.
        assertTrue(url, url.contains("usershare.html?uid=" + user.uid + "&type=share&"));

        WebViewActivity page = AppHost.open(next);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("分享有礼", text(page, R.id.title_tv));
        // Storage permissions are granted before the share link is fed in.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        link(web, "wanta://share?title=来聊天&logo=" + AppHost.server().url() + "/stub-bucket/seed/u10001.png"
                + "&subTitle=注册就送钻石&landingurl=" + AppHost.server().url() + "/page/register.html");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        assertTrue(dialog.isShowing());
        AppHost.tap(dialog.findViewById(R.id.share_wechat));
        // Tapping the WeChat entry closes the dialog. The test waits for that instead of checking
        // straight away.
        AppHost.idleUntil(() -> !dialog.isShowing(), 5000);

        link(web, "wanta://withdrawal");
        // The withdrawal link starts the withdraw screen for a result, with isShare true, and
        // leaves the share page open. The coinDetial link starts the reward record screen and
        // finishes the page.
        Intent withdraw = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(WithdrawCashActivity.class.getName(), withdraw.getComponent().getClassName());
        assertTrue(withdraw.getBooleanExtra("isShare", false));
        assertFalse(page.isFinishing());
        link(web, "wanta://coinDetial");
        assertEquals(RewardRecordActivity.class.getName(), AppHost.nextStarted(2000).getComponent().getClassName());
        assertTrue(page.isFinishing());
        // the withdrawal detail link opens the withdraw screen, and leaving it brings the share page back
        link(web, "wanta://checkoutDetail");
        // The checkoutDetail link opens the withdraw screen. Pressing back there restarts the
        // share page with a URL ending in type=share, and the withdraw screen finishes.
        WithdrawCashActivity fromShare = AppHost.open(AppHost.nextStarted(2000));
        fromShare.onBackPressed();
        assertTrue(AppHost.nextStarted(2000).getStringExtra("paramsUrl").endsWith("/usershare.html?uid=" + user.uid + "&type=share"));
        assertTrue(fromShare.isFinishing());
    }

    // ------------------------------------------------------------------ free welfare
    @Test
    public void freeWelfareListsTheServersEntriesAndOpensOne() {
        AppHost.signIn(USER);
        FreeWelfareActivity welfare = AppHost.open(intent(FreeWelfareActivity.class));
        RecyclerView list = welfare.findViewById(R.id.recycler_view);
        // Waits until both server entries are laid out. The second entry's image opens a web view
        // with that entry's title and URL from the server.
        AppHost.idleUntil(() -> list.getChildCount() == 2, 10000);
        AppHost.tap(list.getChildAt(1).findViewById(R.id.image_view));
        Intent next = AppHost.nextStarted(2000);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("邀请有礼", next.getStringExtra("title"));
        assertEquals(AppHost.server().url() + "/page/welfare2.html", next.getStringExtra("paramsUrl"));
    }

    // ------------------------------------------------------------------ the beginner guide (and no prompt without a newer version)
    @Test
    public void beginnerGuideShowsTheConfigPagesAfterALaunch() {
        AppHost.signIn(USER);
        MainActivity main = launchToMain();
        // The seeded config holds no newer version, so the latest dialog after the launch is not
        // an upgrade prompt.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        AppHost.tap(myTab(main).findViewById(R.id.guide_layout));
        GuideForNewUserActivity guide = AppHost.open(AppHost.nextStarted(2000));
        ViewPager pager = guide.findViewById(R.id.view_pager);
        List<String> urls = new ArrayList<>();
        // Each pager child is a WebView. Their last loaded URLs, in child order, must be the two
        // guide pages from the config.
        for (int i = 0; i < pager.getChildCount(); i++) {
            urls.add(shadowOf((WebView) pager.getChildAt(i)).getLastLoadedUrl());
        }
        String base = AppHost.server().url() + "/page/";
        assertEquals(Arrays.asList(base + "strategy.html", base + "platform.html"), urls);
        // Tapping the platform button moves the pager to index 1, the second page.
        AppHost.tap(guide.findViewById(R.id.plateform_rb));
        assertEquals(1, pager.getCurrentItem());
    }

    // ------------------------------------------------------------------ first-run guides
    @Test
    public void firstRunGuidesLeadFromTheSwipeToAMatch() {
        AppHost.signIn(USER);
        SpUtils.getInstance().putBoolean("isNewUser", true); // as choosing a type leaves a new user
        // Camera and audio are granted beforehand for the match screen this guide chain ends on.
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // isNeedGuide true makes the main screen add its first guide on top of the window.
        MainActivity main = AppHost.open(intent(MainActivity.class).putExtra("isNeedGuide", true));
        List<GuideView> guides = guides(main);
        assertEquals(1, guides.size());
        assertFalse(logged("/Nearby/redAnchor")); // the list waits while the guide shows
        View swipeArea = guides.get(0).findViewById(R.id.bg_layout);
        AppHost.swipe(swipeArea, 0, -300); // a finger's swipe up through the window
        // The test waits for a guide on the window that is a different instance from the first.
        // The swipe removes the swipe guide, and the match tab's guide takes its place.
        AppHost.idleUntil(() -> !guides(main).isEmpty() && guides(main).get(0) != guides.get(0), 5000);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_match)).isChecked());
        assertNull(guides.get(0).getParent());
        // the swipe that closes the guide loads 首页: the tags, then the saved tag's anchors as a new user's first
        View firstAnchor = main.findViewById(R.id.recommend_anchor_img_01);
        AppHost.idleUntil(() -> firstAnchor.getVisibility() == View.VISIBLE, 5000);
        String anchors = AppHost.logged("Nearby/redAnchor");
        // The anchor list is requested once, as a new user's first request with the saved tag 1.
        // The log order shows the Novice/userTag request came before it.
        assertTrue(anchors.contains("isFirst=1") && anchors.contains("likeTag=1"));
        assertEquals(1, count("/Nearby/redAnchor"));
        List<String> log = AppHost.server().logLines();
        assertTrue(log.indexOf(AppHost.logged("Novice/userTag")) < log.indexOf(anchors));

        List<GuideView> matchGuides = guides(main); // the inland page's, the page the tab opens on
        assertEquals(1, matchGuides.size());
        GuideView top = matchGuides.get(0);
        // Tapping known on the match guide starts MatchingActivity. It posts exactly one finish
        // guidance and one match request.
        AppHost.tap(top.findViewById(R.id.known_tv));
        Intent next = AppHost.nextStarted(10000);
        assertEquals(MatchingActivity.class.getName(), next.getComponent().getClassName());
        AppHost.idleUntil(() -> logged("/Novice/guidance {type=finish}"), 5000);
        assertEquals(1, AppHost.server().logLines().stream().filter(l -> l.contains("/Novice/guidance {type=finish}")).count());
        assertEquals(1, AppHost.server().logLines().stream().filter(l -> l.contains("/Match/userAnchorMatch {")).count());
        // The log may print the two match parameters in either order, so both orders are accepted.
        assertTrue(logged("/Match/userAnchorMatch {overSeas=0, isVip=0}") || logged("/Match/userAnchorMatch {isVip=0, overSeas=0}"));
        // After the last guide the activity no longer needs guiding, and no guide is left on the
        // window.
        assertFalse(main.getNeedGuide());
        assertNull(top.getParent());
        assertTrue(guides(main).isEmpty());
    }

    @Test
    public void meGuideHidesAndGoesToTheNearbyTab() {
        AppHost.signIn(USER);
        MainActivity main = AppHost.open(intent(MainActivity.class).putExtra("isNeedGuide", true));
        // Keeps the count of guides already shown, so the me guide is found as the one added after
        // them.
        int shown = guides(main).size(); // the recommend guide
        myTab(main);
        AppHost.idleUntil(() -> guides(main).size() == shown + 1, 5000);
        GuideView meGuide = guides(main).get(shown);
        // Tapping known removes the me guide, and rb_home is the checked tab afterwards.
        AppHost.tap(meGuide.findViewById(R.id.known_tv));
        assertNull(meGuide.getParent());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_home)).isChecked());
    }

    @Test
    public void newAnchorSeesHerMeGuideUntilSheKnowsIt() {
        // A fresh number becomes an anchor through the server before the app signs in: sex 2 and a
        // completed profile.
        AppHost.Peer her = AppHost.peer("13700000301");
        her.post("UserInfo/chooseSex", "sex", "2");
        her.post("UserInfo/updateInfo", "nickname", "新主播", "isPerfection", "1");
        AppHost.signIn("13700000301");
        MainActivity main = AppHost.open(intent(MainActivity.class));
        // The main screen stores personalCenterGuide as "0" once it learns the guide is still
        // unseen. The test waits for that before opening the me tab.
        AppHost.idleUntil(() -> "0".equals(SpUtils.getInstance().getString("personalCenterGuide", "")), 5000);
        myTab(main);
        AppHost.idleUntil(() -> !guides(main).isEmpty(), 5000);
        GuideView guide = guides(main).get(0);
        View known = guide.findViewById(R.id.known_tv);
        View shown = guide.getChildAt(0);
        assertTrue(shown.getLeft() >= 0 && shown.getRight() <= guide.getWidth()); // inside the window after its offset
        AppHost.tap(known);
        assertNull(guide.getParent());
        // Tapping known removes the guide, posts guidance type personalCenter and stores "1", so
        // the guide is marked as seen.
        AppHost.idleUntil(() -> logged("/Novice/guidance {type=personalCenter}"), 5000);
        assertEquals("1", SpUtils.getInstance().getString("personalCenterGuide", ""));
    }

    // ------------------------------------------------------------------ the me page
    @Test
    public void mePageShowsTheSessionThenWhatTheServerHolds() {
        AppHost.Peer user = AppHost.signIn(USER);
        user.post("Attention/add", "attentionUid", "20002"); // the server now holds 2, the session store 1
        MainActivity main = AppHost.open(intent(MainActivity.class));
        AppHost.tap(main.findViewById(R.id.rb_my));
        // One idle completes the tab switch and the fragment's setup before the test starts
        // polling for server data.
        shadowOf(Looper.getMainLooper()).idle();
        // The coin text matching the seeded balance means the profile has arrived from the server.
        AppHost.idleUntil(() -> "钻石 500".equals(text(main, R.id.coin_num_tv)), 10000);
        assertEquals("小明", text(main, R.id.nick_name_tv));
        assertEquals("ID：" + user.uid, text(main, R.id.id_tv));
        // The follow count shows the server's 2, not the session's 1. The same value is written
        // back to attentionNum.
        assertEquals("关注 2", text(main, R.id.watch_tv));
        assertEquals("VIP剩余0天", text(main, R.id.vip_tv));
        assertEquals("2", SpUtils.getInstance().getString("attentionNum", ""));
        assertEquals(View.GONE, main.findViewById(R.id.anchor_layout).getVisibility());
        // a user sees the user rows and no anchor row; an anchor the reverse; the header and edit row are both roles'
        assertTrue(main.findViewById(R.id.my_wallet_layout).isShown() && main.findViewById(R.id.free_welfare_tv).isShown());
        assertFalse(main.findViewById(R.id.wallet_img).isShown() || main.findViewById(R.id.my_quote_layout).isShown());
        // Signing the anchor in and opening a new main screen gives the same page in the anchor's
        // layout.
        AppHost.signIn(ANCHOR);
        View anchorMe = myTab(AppHost.open(intent(MainActivity.class)));
        assertTrue(anchorMe.findViewById(R.id.wallet_img).isShown() && anchorMe.findViewById(R.id.task_reward_layout).isShown());
        assertFalse(anchorMe.findViewById(R.id.my_wallet_layout).isShown() || anchorMe.findViewById(R.id.coin_num_tv).isShown());
        assertTrue(anchorMe.findViewById(R.id.nick_name_tv).isShown() && anchorMe.findViewById(R.id.edit_img).isShown());
    }

    // ------------------------------------------------------------------ settings (and the beauty row)
    @Test
    public void settingsShowPhoneAndCacheAndClearIt() throws Exception {
        AppHost.signIn(USER);
        Application app = RuntimeEnvironment.getApplication();
        // Writes 3 × 1024 = 3072 bytes to the cache directory, which the settings screen shows as
        // "3.00K".
        File cached = new File(app.getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        SetActivity set = AppHost.open(intent(SetActivity.class));
        assertEquals(USER, text(set, R.id.bind_phone_tv));
        assertEquals("3.00K", text(set, R.id.cache_tv));
        // Tapping the cache row opens a confirm dialog. Its OK button clears the cache, so the
        // label reads "0k" and the file is gone.
        AppHost.tap(set.findViewById(R.id.cache_tv));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals("0k", text(set, R.id.cache_tv));
        assertFalse(cached.exists());
        AppHost.tap(set.findViewById(R.id.about_us_tv));
        assertEquals(AboutUsActivity.class.getName(), AppHost.nextStarted(2000).getComponent().getClassName());
        AppHost.tap(set.findViewById(R.id.beauty_set_tv));
        assertEquals(BeautySetActivity.class.getName(), AppHost.nextStarted(2000).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ upgrade
    @Test
    public void newerVersionInTheConfigPromptsAndDownloadsFromTheServer() throws Exception {
        // Copies the stub seed into a temp file and changes config.upgrade to version 2 with a
        // version name and change text. AppHost is then started again with that seed.
        Path seed = Files.createTempFile("seed", ".json");
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("stubs/server/resources/stub-server-seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject upgrade = data.getAsJsonObject("config").getAsJsonObject("upgrade");
        upgrade.addProperty("version", 2);
        upgrade.addProperty("version_name", "1.1.0");
        upgrade.addProperty("content", "修复通话问题");
        Files.write(seed, data.toString().getBytes(StandardCharsets.UTF_8));
        AppHost.start(seed);
        AppHost.signIn(USER);
        launchToMain();
        // the home tab's loading dialog may come after it
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpgradeDialog).findFirst().orElse(null);
        assertTrue(dialog instanceof UpgradeDialog);
        assertTrue(((TextView) dialog.findViewById(R.id.tvUpdateInfo)).getText().toString().contains("修复通话问题"));
        assertTrue(((TextView) dialog.findViewById(R.id.tvVersion)).getText().toString().contains("1.1.0"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close_img).getVisibility()); // status "0": not forced

        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tapping upgrade disables the button while the download runs. When the download ends, an
        // ACTION_VIEW intent with the APK MIME type is started.
        AppHost.tap(dialog.findViewById(R.id.force_upgrade_btn));
        assertFalse(dialog.findViewById(R.id.force_upgrade_btn).isEnabled());
        Intent install = AppHost.nextStarted(10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = null;
        // Looks for a downloaded .apk in the external Download files directory, then in the
        // internal files directory. If both hold one, the later directory's file is kept, and a
        // null external directory is skipped.
        for (File dir : new File[]{RuntimeEnvironment.getApplication().getExternalFilesDir("Download"),
                RuntimeEnvironment.getApplication().getFilesDir()}) {
            File[] files = dir == null ? null : dir.listFiles((d, name) -> name.endsWith(".apk"));
            if (files != null && files.length > 0) {
                apk = files[0];
            }
        }
        assertNotNull(apk);
        try (Response served = new OkHttpClient().newCall(new Request.Builder()
                .url(AppHost.server().url() + "/download/app.apk").build()).execute()) {
            assertArrayEquals(served.body().bytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    // ------------------------------------------------------------------ the square
    @Test
    public void squareFromMePageAndTheGameScreen() {
        AppHost.signIn(USER);
        MainActivity main = AppHost.open(intent(MainActivity.class));
        AppHost.tap(myTab(main).findViewById(R.id.square_layout));
        SquareActivity square = AppHost.open(AppHost.nextStarted(2000));
        android.support.design.widget.TabLayout tabs = square.findViewById(R.id.tab_layout);
        // The square has two tabs, and the first tab's custom view shows the feed label.
        assertEquals(2, tabs.getTabCount());
        assertEquals("动态", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        AppHost.tap(square.findViewById(R.id.rb_game));
        GameActivity game = AppHost.open(AppHost.nextStarted(2000));
        // The game screen's image tap ends in the error toast shown here.
        AppHost.tap(game.findViewById(R.id.image_view));
        assertEquals("系统发生错误", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ the foreground service
    @Test
    public void mainScreenStartsTheForegroundServiceWhichRestartsWhileSignedIn() {
        AppHost.signIn(USER);
        AppHost.open(intent(MainActivity.class));
        // Opening the main screen starts ForegroundService. Building the service from that intent
        // and creating it puts it in the foreground with notification id 100.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class, started).create();
        assertEquals(100, shadowOf(service.get()).getLastForegroundNotificationId());
        // Destroying the service while a user is signed in makes it start itself again.
        service.destroy();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), again.getComponent().getClassName());
        // signed out: it stays stopped
        SpUtils.getInstance().putString("userId", "");
        Robolectric.buildService(ForegroundService.class).create().destroy();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    // ------------------------------------------------------------------ the socket
    @Test
    public void socketLogsInBeatsEveryTenSecondsAndReconnects() {
        AppHost.Peer user = AppHost.signIn(USER);
        AppHost.open(intent(MainActivity.class));
        AppHost.idleUntil(() -> AppHost.server().online(user.uid), 10000);
        // Exactly one socket login is logged for this user before any reconnect.
        assertEquals(1, count("ws login uid " + user.uid));
        // Advancing the app's clock by 30 s fires the 10-second heartbeat 3 times (3 × 10 = 30).
        // The beats reach the server asynchronously, so waitReal polls real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitReal(() -> count("ws heartbeat uid " + user.uid) >= 3);
        // A short real pause gives any extra beat time to arrive before the exact count is
        // checked.
        sleep(300);
        assertEquals(3, count("ws heartbeat uid " + user.uid));

        // The server closes the user's socket. The test waits in real time until it sees the user
        // offline, then lets the app's looper run until the user is back.
        AppHost.server().dropSockets(user.uid);
        waitReal(() -> !AppHost.server().online(user.uid));
        AppHost.idleUntil(() -> AppHost.server().online(user.uid), 15000);
        assertEquals(2, count("ws login uid " + user.uid));
        // after the reconnect it still beats once every ten seconds
        int beats = count("ws heartbeat uid " + user.uid);
        // 20 more seconds on the app's clock must add exactly 2 beats after the reconnect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitReal(() -> count("ws heartbeat uid " + user.uid) >= beats + 2);
        sleep(300);
        assertEquals(beats + 2, count("ws heartbeat uid " + user.uid));
    }

    @Test
    public void roomHeartbeatRunsEveryFiveSecondsUntilStopped() {
        AppHost.Peer user = AppHost.signIn(USER);
        AppHost.open(intent(MainActivity.class));
        AppHost.idleUntil(() -> AppHost.server().online(user.uid), 10000);
        AppHost.Peer anchor = AppHost.peer(ANCHOR).listen();
        // Both sides ask for a match. The resulting match.success push makes the main screen open
        // the video chat, and the room id is read from the anchor's copy at data.data.room_id.
        anchor.post("Match/userAnchorMatch", "overSeas", "0", "isVip", "0");
        AppHost.peer(USER).post("Match/userAnchorMatch", "overSeas", "0", "isVip", "0");
        Intent video = AppHost.nextStarted(10000); // MainActivity opens the video chat on match.success
        assertEquals(VideoChatActivity.class.getName(), video.getComponent().getClassName());
        String roomId = anchor.awaitPush("match.success", 5000).getAsJsonObject("data")
                .getAsJsonObject("data").get("room_id").getAsString();

        // Starting the room heartbeat sends one heartbeatroom request for the room straight away.
        SocketManager.getInstance().startRoomHeartbeat(roomId);
        AppHost.idleUntil(() -> count("/room/heartbeatroom {roomId=" + roomId + "}") == 1, 5000);
        // Waits in real time until a live.room push has reached the user.
        waitReal(() -> pushes(user.uid, "live.room") >= 1);
        // Advancing 5 s brings the second request. After stopRoomHeartbeat, 10 s more adds none,
        // so the count stays at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppHost.idleUntil(() -> count("/room/heartbeatroom {roomId=" + roomId + "}") == 2, 5000);
        SocketManager.getInstance().stopRoomHeartbeat(roomId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        sleep(500);
        assertEquals(2, count("/room/heartbeatroom {roomId=" + roomId + "}"));
    }

    // ------------------------------------------------------------------ helpers
    private static Intent intent(Class<? extends Activity> cls) {
        // An explicit intent for an activity inside the app under test.
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Launches as the launcher does, for the stored user, and opens the main screen it goes to. */
    private static MainActivity launchToMain() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.talrotro.cn", SplashActivity.class.getName());
        AppHost.open(launch);
        Intent next = AppHost.nextStarted(10000);
        // An anchor goes straight from the splash to the main screen.
        if (next.getComponent().getClassName().endsWith("LocateActivity")) { // an ordinary user passes the locating screen
            AppHost.open(next);
            next = AppHost.nextStarted(10000);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return AppHost.open(next);
    }

    private static View myTab(MainActivity main) {
        // Taps the me radio button and idles the looper so the me page is laid out. The returned
        // root view lets callers search the whole window, including rows of either role.
        AppHost.tap(main.findViewById(R.id.rb_my));
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.task_reward_layout).getRootView();
    }

    /** Taps a view and lets the main looper run, as a finger lifted between taps would (ButterKnife re-arms on it). */
    private static String text(Activity activity, int id) {
        // Reads a TextView's current text by id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void grant(String... permissions) {
        // Grants the given permissions to the app through its shadow, so permission checks pass
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void link(WebView web, String url) {
        // Calls the web view client's URL hook directly, as a tapped link would. It then idles so
        // anything the handler posts runs before the caller checks.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<GuideView> guides(Activity activity) {
        // Only direct children of the decor view are collected, in the order they were added.
        List<GuideView> out = new ArrayList<>();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                out.add((GuideView) decor.getChildAt(i));
            }
        }
        return out;
    }

    private static boolean logged(String part) {
        return count(part) > 0;
    }

    /**
     * Counts every server log line that contains part as a substring. logged is simply this count
     * being above zero.
     */
    private static int count(String part) {
        int n = 0;
        for (String line : AppHost.server().logLines()) {
            if (line.contains(part)) {
                n++;
            }
        }
        return n;
    }

    private static int pushes(String uid, String type) {
        int n = 0;
        for (String text : AppHost.server().pushedTo(uid)) {
            // Matches the type field by its serialized text, "type":"<type>", with no spaces
            // around the colon.
            if (text.contains("\"type\":\"" + type + "\"")) {
                n++;
            }
        }
        return n;
    }

    /** Waits in real time (the app's clock stands still) for something the server does. */
    private static void waitReal(java.util.function.BooleanSupplier condition) {
        // Polls every 50 ms for up to 10 s of wall time, and fails through assertTrue once the
        // deadline passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            sleep(50);
        }
    }

    private static void sleep(long ms) {
        try {
            // On interrupt the flag is restored, and the sleep just ends early.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
