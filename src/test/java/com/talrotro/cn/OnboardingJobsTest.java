/*
 * Drives the app's sign-in and onboarding screens end to end under Robolectric. Each test puts an
 * account into a known state on the test server through AppHost.signIn, peer and post, opens the
 * screen the app would open, taps through it, then checks three things: the next started intent,
 * the values kept in SpUtils, and the record the server holds. setUp starts AppHost before every
 * test and tearDown stops it after, so no test runs outside that pair. The WeChat sign-in is
 * steered by System properties, and the helpers at the end wrap the casts, taps and the
 * forced-screen intent the tests repeat.
 */
package com.talrotro.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrotro.cn.activity.AuthStatusActivity;
import com.talrotro.cn.activity.EditPersonalInfoActivity;
import com.talrotro.cn.activity.LocateActivity;
import com.talrotro.cn.activity.LoginActivity;
import com.talrotro.cn.activity.LoginByPhoneActivity;
import com.talrotro.cn.activity.MainActivity;
import com.talrotro.cn.activity.SelectTypeActivity;
import com.talrotro.cn.activity.SetActivity;
import com.talrotro.cn.activity.SexSelectActivity;
import com.talrotro.cn.activity.SplashActivity;
import com.talrotro.cn.activity.WebViewActivity;
import com.talrotro.cn.dialog.GreetingDialog;
import com.talrotro.cn.utils.SpUtils;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and onboarding, each from the screen the app opens it on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    @After
    public void tearDown() {
        // Paired with AppHost.start in setUp, so each test's server and app host are stopped
        // before the next test starts them again.
        AppHost.stop();
    }

    @Before
    public void setUp() {
        AppHost.start();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void wechatLoginSavesTheAccountAndRoutesAUserToLocate() {
        // These two properties name the account and the access token the WeChat sign-in hands
        // back. With neither set the sign-in counts as cancelled, and with only the openid it
        // fails with 授权失败, as wechatLoginRefusesACancelledOrUntokenedSignIn checks.
        System.setProperty("umeng.account.openid", "wx-open-10002");
        System.setProperty("umeng.account.token", "wx-token");
        Activity login = open(LoginActivity.class);
        click(login, R.id.login_by_wechat_tv);
        // The server is expected to map this openid to uid 10002, which is why userId below must
        // read "10002".
        assertStarted(LocateActivity.class, AppHost.nextStarted(10000));
        assertEquals("10002", SpUtils.getInstance().getString("userId", ""));
        assertTrue(SpUtils.getInstance().getBoolean("hasLogin", false));
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneLoginWithTheCodeTheServerSent() {
        Activity login = open(LoginActivity.class);
        click(login, R.id.login_by_phone_tv);
        // The phone button starts LoginByPhoneActivity but Robolectric does not run it, so the
        // started intent is taken and opened by hand.
        Activity phone = AppHost.open(AppHost.nextStarted(5000));
        type(phone, R.id.phone_edt, "13800000001");
        click(phone, R.id.verify_code_btn);
        // First wait until the button turns disabled, which shows the code request was accepted.
        // Then wait until its label ends in 秒, which shows the countdown has begun. Only after
        // both is a code held on the server for lastCode to read.
        AppHost.idleUntil(() -> !phone.findViewById(R.id.verify_code_btn).isEnabled(), 10000);
        AppHost.idleUntil(() -> text(phone, R.id.verify_code_btn).endsWith("秒"), 5000);
        // The code is read back from the server for this mobile, so the test types exactly what an
        // SMS would have carried.
        type(phone, R.id.verify_code_edt, AppHost.server().lastCode("13800000001"));
        click(phone, R.id.login_btn);
        assertStarted(LocateActivity.class, AppHost.nextStarted(10000));
        assertEquals("10001", SpUtils.getInstance().getString("userId", ""));
        assertEquals("13800000001", SpUtils.getInstance().getString("mobile", ""));
        assertTrue(phone.isFinishing());
        assertTrue(login.isFinishing()); // LoginSuccessEvent
    }

    @Test
    public void theAgreementOpensWithTheConfigsUrl() {
        // The same launcher intent a phone's home screen sends. Starting here, rather than at
        // LoginActivity, lets SplashActivity fetch the config that holds the agreement link first.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.talrotro.cn", SplashActivity.class.getName());
        AppHost.open(launch);
        // With no stored account, the splash screen's next start is LoginActivity, which is then
        // opened.
        Activity login = AppHost.open(AppHost.nextStarted(10000));
        click(login, R.id.register_protocal_tv);
        Intent web = AppHost.nextStarted(5000);
        assertStarted(WebViewActivity.class, web);
        // The expected link is the server's base URL plus the page path, checked both as the
        // paramsUrl extra and as what the WebView actually loaded.
        String url = AppHost.server().url() + "/page/register.html";
        assertEquals(url, web.getStringExtra("paramsUrl"));
        Activity page = AppHost.open(web);
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** A finger's swipe on the picture (right for 男, left for 女), then a touch at 下一步's place, lifted under the pictures. */
    private static void chooseBySwipe(Activity sex, int picture, float dx) {
        // dx is in pixels: +300 drags the male picture to the right, -300 drags the female picture
        // to the left.
        AppHost.swipe(sex.findViewById(picture), dx, 0);
        // Two seconds of looper time lets the slide animation finish before fullyShown checks
        // where the picture stands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the pictures and 下一步 slide
        assertTrue(AppHost.fullyShown(sex.findViewById(picture))); // the chosen one stands in the middle
        // A touch at the button's place after the slide, rather than performClick, so the hit only
        // lands if the layout really put 下一步 there.
        AppHost.touch(sex.findViewById(R.id.next_step_tv));
    }

    /**
     * A fixed 360x640dp xxhdpi screen gives the 300 px swipes and the centring check one known
     * layout to work against.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void choosingSexFollowsTheServersNextCode() {
        // a man goes on to pick a type
        String man = AppHost.signIn("13700000051").uid;
        // forced() adds NEW_TASK and CLEAR_TASK, matching the intent the app builds when the
        // server forces this screen.
        Activity sex = AppHost.open(forced(SexSelectActivity.class));
        chooseBySwipe(sex, R.id.male_img, 300);
        assertTrue(((android.widget.RadioButton) sex.findViewById(R.id.male_rb)).isChecked());
        assertStarted(SelectTypeActivity.class, AppHost.nextStarted(10000));
        // The server holds sex "1" for the male choice.
        assertEquals("1", AppHost.server().user(man).get("sex").getAsString());
        // a woman becomes an anchor: the server answers 2002 and her profile opens for completion
        String woman = AppHost.signIn("13700000052").uid;
        // A second account in the same test; signIn makes her session the one the app uses from
        // here on.
        sex = AppHost.open(forced(SexSelectActivity.class));
        chooseBySwipe(sex, R.id.female_img, -300);
        Intent next = AppHost.nextStarted(10000);
        assertStarted(EditPersonalInfoActivity.class, next);
        // isUpdate true marks the profile screen as opened to complete an existing profile.
        // userType "2" is then expected both in the local store and on the server.
        assertTrue(next.getBooleanExtra("isUpdate", false));
        assertEquals("2", SpUtils.getInstance().getString("userType", ""));
        assertEquals("2", AppHost.server().user(woman).get("userType").getAsString());
    }

    @Test
    public void pickATypeAndGreetTheAnchorsRecommendedForIt() {
        AppHost.Peer me = AppHost.signIn("13700000061");
        // Choosing sex through the peer skips SexSelectActivity, so the account sits at the type
        // step.
        me.post("UserInfo/chooseSex", "sex", "1");
        Activity select = AppHost.open(forced(SelectTypeActivity.class));
        GridView tags = select.findViewById(R.id.tag_gv);
        // The server lists four tags, so a count of 4 shows the list has loaded.
        AppHost.idleUntil(() -> tags.getAdapter().getCount() == 4, 10000);
        // getView builds a fresh item view for position 0 and clicks its tag_tv. The first tag the
        // server lists is 温柔 with id 1, so likeTag should become "1".
        tags.getAdapter().getView(0, null, tags).findViewById(R.id.tag_tv).performClick(); // 温柔, id 1
        // The greeting dialog only shows once the anchors recommended for the chosen tag have come
        // back, so the wait checks both its type and that it is showing.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GreetingDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        android.app.Dialog greeting = ShadowDialog.getLatestDialog();
        assertEquals(2, ((GridView) greeting.findViewById(R.id.anchor_gv)).getAdapter().getCount()); // 20001, 20003
        // Refresh asks for another greeting text. The text is read only after the idle, and then
        // compared with what the server gives next.
        greeting.findViewById(R.id.refresh_layout).performClick();
        idle(); // a tap is taken once the last one has been handled
        String text = ((TextView) greeting.findViewById(R.id.greeting_tv)).getText().toString();
        assertEquals("在吗？一起聊聊天吧", text);
        // Sending greets every recommended anchor and routes the user on to LocateActivity.
        greeting.findViewById(R.id.greeting_btn).performClick();
        assertStarted(LocateActivity.class, AppHost.nextStarted(10000));
        assertEquals("1", SpUtils.getInstance().getString("likeTag", ""));
        assertTrue(SpUtils.getInstance().getBoolean("hasLogin", false));
        assertEquals("1", AppHost.server().user(me.uid).get("likeTag").getAsString());
        // Both recommended anchors must have received a push carrying the same text the dialog
        // showed.
        assertTrue(AppHost.server().pushedTo("20001").toString().contains(text));
        assertTrue(AppHost.server().pushedTo("20003").toString().contains(text));
    }

    @Test
    public void locateAsksTheGuideAndOpensMain() {
        AppHost.Peer me = AppHost.signIn("13700000071"); // a new user whose guide is not done
        me.post("UserInfo/chooseSex", "sex", "1");
        // remGreet finishes the greeting step with tag 2 and anchor 20002. Only the guide is then
        // left undone, so the server is expected to tell LocateActivity the guide is needed, which
        // reaches MainActivity as isNeedGuide.
        me.post("Novice/remGreet", "likeTag", "2", "greetUid", "20002", "greetings", "hi", "greetingsId", "1");
        AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LocateActivity.class));
        Intent main = AppHost.nextStarted(10000);
        assertStarted(MainActivity.class, main);
        assertTrue(main.getBooleanExtra("isNeedGuide", false));
    }

    @Test
    public void anAnchorCompletesHerProfileAndSubmitsIt() {
        // A complete anchor profile, so the commit below finds nothing missing.
        String uid = newAnchor("13700000081", true);
        Activity edit = AppHost.open(forced(EditPersonalInfoActivity.class).putExtra("isUpdate", true));
        // The WeChat row showing the value newAnchor stored proves the screen has loaded her
        // profile from the server.
        AppHost.idleUntil(() -> "lily_wx".equals(text(edit, R.id.wechat_tv)), 10000);
        // the nickname screen returns the name she typed
        click(edit, R.id.nick_name_layout);
        ShadowActivity shadow = shadowOf(edit);
        // The nickname screen is never run. Its request is taken from the shadow and answered
        // directly with RESULT_OK and the name "Mia".
        Intent nicknameScreen = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(nicknameScreen, Activity.RESULT_OK, new Intent().putExtra("nickName", "Mia"));
        // Clears the queued starts, including the nickname screen, so nextStarted below returns
        // the screen opened after the commit.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(edit, R.id.right_tv);
        assertStarted(AuthStatusActivity.class, AppHost.nextStarted(10000));
        JsonObject held = AppHost.server().user(uid);
        // authStatus "1" means under review and isPerfection "1" means the profile is complete;
        // both are set by the submit.
        assertEquals("1", held.get("authStatus").getAsString());
        assertEquals("1", held.get("isPerfection").getAsString());
        assertEquals("Mia", held.get("nickname").getAsString());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anApprovalPushedToTheStatusScreenOpensMain() {
        String uid = newAnchor("13700000091", true);
        // Through the peer, the server records her profile as submitted and under review. signIn
        // then makes that session the app's again before the launch.
        AppHost.peer("13700000091").post("UserInfo/updateInfo", "authStatus", "1", "isPerfection", "1");
        AppHost.signIn("13700000091");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.talrotro.cn", SplashActivity.class.getName());
        AppHost.open(launch);
        // The splash screen routes a reviewed-but-unapproved anchor to AuthStatusActivity and
        // passes the status as a string extra.
        Intent status = AppHost.nextStarted(10000);
        assertStarted(AuthStatusActivity.class, status);
        assertEquals("1", status.getStringExtra("authStatus"));
        Activity screen = AppHost.open(status);
        // under review: the layout's own words, no remark and no button
        assertEquals("认证中", text(screen, R.id.auth_status_tv));
        assertEquals(View.GONE, screen.findViewById(R.id.auth_desc_tv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.confirm_tv).getVisibility());
        // The approval is pushed only after the server sees the app online, so the status change
        // is sent while the app is connected.
        AppHost.idleUntil(() -> AppHost.server().online(uid), 10000);
        // Status "2" with an empty remark is an approval; the screen reacts by opening
        // MainActivity and finishing itself.
        AppHost.server().setAuthStatus(uid, "2", "");
        assertStarted(MainActivity.class, AppHost.nextStarted(10000));
        assertTrue(SpUtils.getInstance().getBoolean("hasLogin", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        AppHost.Peer me = AppHost.signIn("13800000001");
        Activity set = open(SetActivity.class);
        assertEquals("13800000001", text(set, R.id.bind_phone_tv));
        // Logging out must clear the task, empty the stored account, and make the server drop the
        // session that the peer still holds.
        click(set, R.id.login_out_tv);
        Intent next = AppHost.nextStarted(10000);
        assertStarted(LoginActivity.class, next);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", SpUtils.getInstance().getString("userId", ""));
        assertFalse(SpUtils.getInstance().getBoolean("hasLogin", false));
        // sessionUser returns null once the server no longer knows the session token.
        assertNull(AppHost.server().sessionUser(me.session));
    }

    @Test
    public void anExpiredSessionClearsTheStoreAndOpensLogin() {
        AppHost.Peer me = AppHost.signIn("13800000001");
        // The server forgets the session while the app still holds it, so the next request from
        // LocateActivity gets the expired answer.
        me.post("login/logout"); // the server forgets the session the app holds
        AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LocateActivity.class));
        Intent next = AppHost.nextStarted(10000);
        assertStarted(LoginActivity.class, next);
        // The expired answer is handled like a logout: the login screen opens in a cleared task
        // and the store is emptied.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", SpUtils.getInstance().getString("userId", ""));
        assertFalse(SpUtils.getInstance().getBoolean("hasLogin", false));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void wechatLoginRefusesACancelledOrUntokenedSignIn() {
        Activity login = open(LoginActivity.class);
        // With no openid property set, the sign-in reports a cancel, and the screen shows
        // login_cancel as a toast.
        click(login, R.id.login_by_wechat_tv); // no account named: the sign-in is cancelled
        idle();
        assertEquals(login.getString(R.string.login_cancel), ShadowToast.getTextOfLatestToast());
        // An openid without a token property makes the sign-in return no access token, which the
        // app refuses with 授权失败.
        System.setProperty("umeng.account.openid", "wx-open-10002"); // no access token
        click(login, R.id.login_by_wechat_tv);
        AppHost.idleUntil(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Nothing is started and no userId is stored after either refusal.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", SpUtils.getInstance().getString("userId", ""));
    }

    @Test
    public void phoneLoginRefusesAShortNumberABadNumberAndAWrongCode() {
        Activity phone = open(LoginByPhoneActivity.class);
        // Ten digits fail the screen's own length check, so no request reaches the server and the
        // toast shows at once.
        type(phone, R.id.phone_edt, "1380000000");
        click(phone, R.id.verify_code_btn);
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.phone_edt, "1380000000a"); // 11 characters pass the screen; the server refuses them
        click(phone, R.id.verify_code_btn);
        AppHost.idleUntil(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // After the server refuses the number, the button is handed back instead of starting a
        // countdown.
        assertTrue(phone.findViewById(R.id.verify_code_btn).isEnabled());
        type(phone, R.id.phone_edt, "13800000001");
        click(phone, R.id.verify_code_btn);
        AppHost.idleUntil(() -> !phone.findViewById(R.id.verify_code_btn).isEnabled(), 10000);
        // "0" cannot match the code the server sent, so login is refused with 验证码错误.
        type(phone, R.id.verify_code_edt, "0");
        click(phone, R.id.login_btn);
        AppHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", SpUtils.getInstance().getString("userId", ""));
        // the countdown gives the button back after 60 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The looper was advanced 61 s, one more than the countdown's 60, so its last tick has run
        // and reset the label.
        assertTrue(phone.findViewById(R.id.verify_code_btn).isEnabled());
        assertEquals("获取验证码", text(phone, R.id.verify_code_btn));
    }

    @Test
    public void sexSelectAsksForAChoiceFirst() {
        String uid = AppHost.signIn("13700000053").uid;
        Activity sex = AppHost.open(forced(SexSelectActivity.class));
        // Pressing 下一步 with no picture swiped to the middle only shows please_select_sex.
        click(sex, R.id.next_step_tv);
        idle();
        assertEquals(sex.getString(R.string.please_select_sex), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The server still holds sex "0", the value for a sex not yet chosen.
        assertEquals("0", AppHost.server().user(uid).get("sex").getAsString());
    }

    @Test
    public void unfinishedOnboardingCodesOpenTheirScreens() {
        // 2001: an account that has not chosen its sex
        AppHost.signIn("13700000111");
        // Built with buildActivity rather than AppHost.open, so the test keeps the controller and
        // can destroy the screen itself. The server answers code 2001 for this account.
        ActivityController<LocateActivity> locate = Robolectric.buildActivity(LocateActivity.class).setup();
        Intent sex = AppHost.nextStarted(10000);
        assertStarted(SexSelectActivity.class, sex);
        // CLEAR_TASK on the forced intent is what lets the destroy below stand for the cleared
        // task.
        assertTrue((sex.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        locate.destroy(); // the cleared task takes the locating screen with it
        // Four seconds carries the looper past LocateActivity's timed route to main; because the
        // screen was destroyed, that route must not fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // past its timed route to main
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // the sex choice stays in front
        // 2003: a man who has not picked a type
        AppHost.signIn("13700000112").post("UserInfo/chooseSex", "sex", "1");
        // Drops anything left queued from the first half, so nextStarted returns only the second
        // LocateActivity's route (code 2003).
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LocateActivity.class));
        assertStarted(SelectTypeActivity.class, AppHost.nextStarted(10000));
    }

    @Test
    public void profileCommitRefusesMissingWechatPhotosAndVideos() {
        // An incomplete anchor: no WeChat id, two photos and no videos.
        String uid = newAnchor("13700000082", false);
        Activity edit = AppHost.open(forced(EditPersonalInfoActivity.class).putExtra("isUpdate", true));
        // "2张" on the photo row shows the screen has loaded her two photos.
        AppHost.idleUntil(() -> "2张".equals(text(edit, R.id.photo_num_tv)), 10000);
        // Each commit refuses the first missing item, in order WeChat, then photos, then videos.
        // Each step fills one item by feeding a result, so the next press reaches the following
        // check.
        click(edit, R.id.right_tv);
        assertEquals("请填写您的微信", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.wechat_layout);
        ShadowActivity shadow = shadowOf(edit);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("wechat", "mia_wx"));
        click(edit, R.id.right_tv);
        assertEquals("至少上传3张照片", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.photo_layout);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("count", "3"));
        click(edit, R.id.right_tv);
        assertEquals("至少上传3个视频", ShadowToast.getTextOfLatestToast());
        idle();
        // authStatus stays the empty string, showing that none of the refused commits reached the
        // server.
        assertEquals("", AppHost.server().user(uid).get("authStatus").getAsString()); // nothing was submitted
    }

    @Test
    public void aRejectionLeadsBackToTheProfileOrToLogin() {
        String uid = newAnchor("13700000092", true);
        // As in the approval test, her profile is marked submitted and then her session is made
        // the app's.
        AppHost.peer("13700000092").post("UserInfo/updateInfo", "authStatus", "1", "isPerfection", "1");
        AppHost.signIn("13700000092");
        // Opened directly with status "1" and an empty remark, as the launch would hand them on.
        Activity screen = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), AuthStatusActivity.class)
                .putExtra("authStatus", "1").putExtra("authRemark", ""));
        AppHost.idleUntil(() -> AppHost.server().online(uid), 10000);
        // Status "0" with a remark is a rejection. The screen must switch to 认证失败 and change its
        // button to 重新提交审核.
        AppHost.server().setAuthStatus(uid, "0", "照片不清晰");
        AppHost.idleUntil(() -> "重新提交审核".equals(text(screen, R.id.confirm_tv)), 10000);
        assertEquals("认证失败", text(screen, R.id.auth_status_tv));
        click(screen, R.id.confirm_tv);
        // The resubmit button reopens the profile with isUpdate set, so she can correct it.
        Intent edit = AppHost.nextStarted(5000);
        assertStarted(EditPersonalInfoActivity.class, edit);
        assertTrue(edit.getBooleanExtra("isUpdate", false));
        // status 3 (as the launch hands it on): the remark is shown and OK goes back to login
        Activity refused = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), AuthStatusActivity.class)
                .putExtra("authStatus", "3").putExtra("authRemark", "资料不符"));
        // Unlike status 1, status 3 shows the remark row, and its text includes the remark passed
        // in.
        assertEquals(View.VISIBLE, refused.findViewById(R.id.auth_desc_tv).getVisibility());
        assertTrue(text(refused, R.id.auth_desc_tv).contains("资料不符"));
        click(refused, R.id.confirm_tv);
        assertStarted(LoginActivity.class, AppHost.nextStarted(5000));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A new anchor (she chose female) whose profile the server holds filled in except the items the caller checks:
     * complete: everything the commit asks for; otherwise no WeChat, 2 photos and no videos. Her session is then the app's.
     */
    private static String newAnchor(String mobile, boolean complete) {
        // All setup goes through her peer, so the app's own session is untouched until the signIn
        // at the end.
        AppHost.Peer her = AppHost.peer(mobile);
        her.post("UserInfo/chooseSex", "sex", "2");
        // An empty wxnumber leaves the WeChat item missing when complete is false.
        her.post("UserInfo/updateInfo", "birthday", "946684800", "jobs", "模特", "interest", "音乐",
                "wxnumber", complete ? "lily_wx" : "", "signature", "你好", "voiceSignature", "voice/v1.aac",
                "voiceSignatureTime", "8");
        // Three photos when complete and two otherwise, matching the "至少上传3张照片" check the commit
        // makes.
        for (int i = 1; i <= (complete ? 3 : 2); i++) {
            her.post("UserInfo/addPhoto", "imageUrl", "seed/a20001_p" + i + ".png");
        }
        // With complete false the condition fails on the first pass, so no videos are added; when
        // true, the same seed video is added three times.
        for (int i = 1; complete && i <= 3; i++) {
            her.post("UserInfo/addVideo", "videoUrl", "seed/a20001_v1.mp4", "videoCover", "seed/a20001_v1.png",
                    "videoDuration", "12");
        }
        // Signing in last makes her session the app's and returns her uid for the server checks.
        return AppHost.signIn(mobile).uid;
    }

    /** The intent ApiManager builds when the server answers a code that forces a screen. */
    private static Intent forced(Class<?> screen) {
        // NEW_TASK and CLEAR_TASK together start the screen in a fresh task, the way a forced
        // route leaves nothing under it.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    private static Activity open(Class<?> screen) {
        return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static void click(Activity activity, int id) {
        AppHost.tap(activity.findViewById(id));
    }

    /**
     * setText replaces the whole field, so typing again into the same field overwrites the earlier
     * value.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        // Compares class names only, so the intent must be an explicit one with a component set.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
