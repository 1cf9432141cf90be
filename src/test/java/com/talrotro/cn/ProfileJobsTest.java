/*
 * Exercises editing the user's own profile under Robolectric. Each test signs an account in
 * through AppHost, walks from SplashActivity to MainActivity's "my" tab, and opens the screen
 * under test. It then checks the fields the test server holds, the files it stored, and what the
 * screens show. Screens opened for a result run as real activities: click starts one and
 * AppHost.open runs the started intent, and returnTo passes the child's result to the parent by
 * hand. launch sets the shared fields me and main, so it (or openEdit) must run before server() or
 * reopen(). Picture and video inputs are files written into a TemporaryFolder whose path goes into
 * the rxgalleryfinal.dir property.
 */
package com.talrotro.cn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.talrotro.cn.activity.BindPhoneActivity;
import com.talrotro.cn.activity.EditPersonalInfoActivity;
import com.talrotro.cn.activity.HobbySelectActivity;
import com.talrotro.cn.activity.MainActivity;
import com.talrotro.cn.activity.MyPhotoActivity;
import com.talrotro.cn.activity.MyQuoteActivity;
import com.talrotro.cn.activity.MyVideoActivity;
import com.talrotro.cn.activity.NicknameModifyActivity;
import com.talrotro.cn.activity.PhotoViewActivity;
import com.talrotro.cn.activity.ProfessionSelectActivity;
import com.talrotro.cn.activity.SetActivity;
import com.talrotro.cn.activity.SplashActivity;
import com.talrotro.cn.activity.TextSignatureActivity;
import com.talrotro.cn.activity.VideoCoverActivity;
import com.talrotro.cn.activity.VideoPlayActivity;
import com.talrotro.cn.activity.VoiceSignatureActivity;
import com.talrotro.cn.activity.WechatEditActivity;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.utils.VoiceRecorder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's own profile, from MyFragment's edit button and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // real PNG/JPEG files for the picker, the crop and the video cover
public class ProfileJobsTest {

    /**
     * The mobiles of two accounts the server is expected to hold: an ordinary man, shown as 男 and
     * 程序员, and an anchor, shown as 甜甜, whose profile carries review badges.
     */
    private static final String USER = "13800000001";
    private static final String ANCHOR = "13900000001";

    /**
     * JUnit creates the folder before each test and deletes it afterwards, so picked files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by launch: the signed-in peer that server() reads through, and the main screen that
     * reopen() starts from.
     */
    private AppHost.Peer me;
    private MainActivity main;

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Before
    public void startServer() throws ReflectiveOperationException {
        AppHost.start();
        // Storage and audio are granted up front, so the picker, the crop and the recorder pass
        // their permission checks without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    // ------------------------------------------------------------------ how the tests walk the app

    /** A stored account launched from SplashActivity (which saves the config) to MainActivity, on its "my" tab. */
    private MainActivity launch(String mobile) {
        // signIn stores the session the splash screen then finds.
        me = AppHost.signIn(mobile);
        AppHost.open(new Intent(Intent.ACTION_MAIN).setClassName("com.talrotro.cn", SplashActivity.class.getName()));
        Intent next = AppHost.nextStarted(10000);
        // An anchor is routed straight to MainActivity; anyone else first goes through
        // LocateActivity, whose own next start must be MainActivity.
        if (!next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            AppHost.open(next);  // an ordinary user passes LocateActivity
            next = started(MainActivity.class);
        }
        main = AppHost.open(next);
        press(main.findViewById(R.id.rb_my));
        // Waits until MyFragment's edit button exists, which shows the "my" tab's fragment has
        // been attached.
        AppHost.idleUntil(() -> main.findViewById(R.id.edit_img) != null, 5000);
        return main;
    }

    /** MyFragment's edit button: the profile screen, once getMyInfo filled it. */
    private EditPersonalInfoActivity openEdit(String mobile) {
        press(launch(mobile).findViewById(R.id.edit_img));
        // filled() waits for the getMyInfo answer, so callers can read the fields at once.
        return filled(AppHost.open(started(EditPersonalInfoActivity.class)));
    }

    /** The profile screen opened again (as the edit button does), showing what the server now holds. */
    private EditPersonalInfoActivity reopen() {
        // A plain intent from main, so the new screen loads its data from the server afresh.
        return filled(AppHost.open(new Intent(main, EditPersonalInfoActivity.class)));
    }

    private static EditPersonalInfoActivity filled(EditPersonalInfoActivity edit) {
        // gender_tv stays empty until the getMyInfo answer is bound, so non-empty text means every
        // field has been filled.
        AppHost.idleUntil(() -> !text(edit, R.id.gender_tv).isEmpty(), 10000);
        return edit;
    }

    /** The next activity the app starts: it must be of that class. */
    private static Intent started(Class<? extends Activity> cls) {
        Intent next = AppHost.nextStarted(10000);
        // Fails at once if the app started some other screen, so each test is pinned to the route
        // it expects.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks the view that opens a screen for a result, and opens that screen. */
    private static <T extends Activity> T click(Activity from, int id, Class<T> cls) {
        press(from.findViewById(id));
        return AppHost.open(started(cls));
    }

    /** Waits until the screen finishes and hands its result back to the screen that opened it. */
    private static void returnTo(Activity parent, Activity child) {
        AppHost.idleUntil(child::isFinishing, 15000);
        // Robolectric does not deliver results between activities by itself. The parent's pending
        // for-result request is taken from its shadow, and the child's result code and intent are
        // handed to it.
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppHost.idleUntil(() -> true, 500);
    }

    /** A tap: the click, then the main looper runs (ButterKnife takes one click a turn of the looper). */
    private static void press(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Reads one field of the signed-in user's record on the server as a string.
     */
    private String server(String field) {
        return AppHost.server().user(me.uid).get(field).getAsString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The stored file an uploaded url names (pictureDomain/bucket + "/" + key). */
    private static byte[] stored(String url) {
        // The key is everything after the slash before "app/". For example,
        // ".../bucket/app/7/a.jpg" gives "app/7/a.jpg", the key the server stored the upload
        // under.
        String key = url.substring(url.indexOf("/app/") + 1);
        byte[] data = AppHost.server().file(key);
        assertNotNull("nothing stored under " + key, data);
        return data;
    }

    /** Real image files in a folder the picker stand-in picks from. */
    private File pictures(String... names) throws IOException {
        File dir = tmp.newFolder();
        for (int i = 0; i < names.length; i++) {
            // Each picture is a 48x48 PNG: the first is red and the rest are blue, so the files
            // differ.
            Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(new File(dir, names[i]))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The property is set only after every file exists, so the picker never reads a
        // half-filled folder.
        System.setProperty("rxgalleryfinal.dir", dir.getAbsolutePath());
        return dir;
    }

    private static RecyclerView.ViewHolder item(RecyclerView list, int position) {
        // A 1080x4000 measure and layout makes the RecyclerView bind its rows. Without layout,
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void tap(RecyclerView list, int position) {
        press(item(list, position).itemView);
        // The row tap can start work on the looper, such as a toast, a selection change or a new
        // screen; this gives it up to 200 ms before the caller checks.
        AppHost.idleUntil(() -> true, 200);
    }

    /**
     * A depth-first search in child order that includes the root itself; it returns the first view
     * of that class, or null when none is found.
     */
    private static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches the whole text exactly, so "确定" will not match a label that only contains it.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog's OK button (ConfirmDialog). */
    private static void confirmDialog() {
        // tv_ok is the confirm button of the latest dialog, the one the delete buttons below open.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        AppHost.idleUntil(() -> true, 200);
    }

    // ------------------------------------------------------------------ the profile's fields
    @Test
    public void anchorSeesHerProfileWithEachFieldsReviewStatus() {
        // Changing the WeChat id through the peer puts that field into review, while the fields
        // seeded earlier stay approved.
        AppHost.peer(ANCHOR).post("UserInfo/updateInfo", "wxnumber", "tian_new");  // goes to review
        EditPersonalInfoActivity edit = openEdit(ANCHOR);
        assertEquals("甜甜", text(edit, R.id.nick_name_tv));
        assertEquals("舞蹈老师", text(edit, R.id.profession_tv));
        assertEquals("音乐,旅行", text(edit, R.id.hobby_tv));
        assertEquals("tian_new", text(edit, R.id.wechat_tv));
        assertEquals("喜欢跳舞的女孩", text(edit, R.id.text_sinature_tv));
        assertEquals("13900000001", text(edit, R.id.mobile_tv));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.wechat_layout).getVisibility());
        assertEquals("已通过", text(edit, R.id.nick_name_status_tv));
        assertEquals("已通过", text(edit, R.id.text_signature_status_tv));
        // Only the WeChat badge reads 审核中; the nickname and signature badges still read 已通过.
        assertEquals("审核中", text(edit, R.id.wechat_status_tv));
    }

    @Test
    public void userSeesHerProfileWithoutAnchorRowsOrBadges() {
        EditPersonalInfoActivity edit = openEdit(USER);
        assertEquals("程序员", text(edit, R.id.profession_tv));
        assertEquals("男", text(edit, R.id.gender_tv));
        // A user's profile hides the WeChat row and the review badges that an anchor's profile
        // shows.
        assertEquals(View.GONE, edit.findViewById(R.id.wechat_layout).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.nick_name_status_tv).getVisibility());
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndSaved() throws IOException {
        // With a single picture in the folder, the picker returns that file.
        pictures("a.png");
        EditPersonalInfoActivity edit = openEdit(ANCHOR);
        String before = server("userIcon");
        press(edit.findViewById(R.id.avatar_layout));  // the row the binding gives selectAvatar
        // The icon URL on the server changes only once the crop, the upload and updateInfo have
        // all finished.
        AppHost.idleUntil(() -> !before.equals(server("userIcon")), 15000);
        String url = server("userIcon");
        // The new icon must be served from the test server under this user's folder (/app/<uid>/).
        assertTrue(url, url.startsWith(AppHost.server().url() + "/") && url.contains("/app/" + me.uid + "/"));
        byte[] jpeg = stored(url);  // the 48x48 picture, cropped square
        // Cropping the 48x48 picture to a square keeps it 48 wide, so the decoded width checks
        // that the stored JPEG is the picked image.
        assertEquals(48, android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        AppHost.idleUntil(() -> "审核中".equals(text(edit, R.id.head_status_tv)), 5000);
        // The new avatar puts only the head badge into review; the WeChat badge still shows 已通过.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.wechat_status_tv).getVisibility());
        assertEquals("已通过", text(edit, R.id.wechat_status_tv));
        // The peer's info is expected to carry the new icon too, so the change is on the account
        // and not only in this screen.
        assertEquals(url, AppHost.peer(ANCHOR).info.get("userIcon").getAsString());
    }

    @Test
    public void nicknameIsSavedAndShownBack() {
        EditPersonalInfoActivity edit = openEdit(USER);
        NicknameModifyActivity nick = click(edit, R.id.nick_name_layout, NicknameModifyActivity.class);
        type(nick, R.id.edit_tex, "新的昵称超过八个字符了");
        // Eleven characters are typed but the field keeps the first eight, and the counter reads
        // 8/8.
        assertEquals("新的昵称超过八个", ((EditText) nick.findViewById(R.id.edit_tex)).getText().toString());
        assertEquals("8/8", text(nick, R.id.inpu_size_tv));
        press(nick.findViewById(R.id.right_tv));
        returnTo(edit, nick);
        assertEquals("新的昵称超过八个", server("nickname"));
        assertEquals("新的昵称超过八个", text(reopen(), R.id.nick_name_tv));
    }

    @Test
    public void emptyOrBlankNicknameIsRefused() {
        EditPersonalInfoActivity edit = openEdit(USER);
        NicknameModifyActivity nick = click(edit, R.id.nick_name_layout, NicknameModifyActivity.class);
        type(nick, R.id.edit_tex, "   ");
        press(nick.findViewById(R.id.right_tv));
        assertEquals("请输入昵称", toast());
        // A blank name is refused on the screen, and the screen stays open.
        assertFalse(nick.isFinishing());
        // the server refuses a blank one as well
        assertEquals("昵称不能为空", me.post("UserInfo/updateInfo", "nickname", " ").get("msg").getAsString());
        // The refused updates leave the nickname the server held before.
        assertEquals("小明", server("nickname"));
    }

    @Test
    public void birthdayIsPickedAndSaved() {
        EditPersonalInfoActivity edit = openEdit(USER);
        press(edit.findViewById(R.id.age_layout));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first NumberPicker in the dialog's view tree is taken as the year wheel and set to
        // 1990.
        NumberPicker year = find(picker.getWindow().getDecorView(), NumberPicker.class);
        year.setValue(1990);
        press(withText(picker.getWindow().getDecorView(), "确定"));
        AppHost.idleUntil(() -> "保存成功".equals(toast()), 10000);
        Calendar saved = Calendar.getInstance();
        // The server holds birthday in seconds, so it is multiplied by 1000 before going into
        // Calendar.
        saved.setTimeInMillis(Long.parseLong(server("birthday")) * 1000);
        assertEquals(1990, saved.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, saved.get(Calendar.MONTH));
        // The age row shows the current year minus 1990, computed here the same way the screen
        // does.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990), text(edit, R.id.age_tv));
    }

    @Test
    public void professionIsChosenFromTheServersListAndSaved() {
        EditPersonalInfoActivity edit = openEdit(USER);
        ProfessionSelectActivity select = click(edit, R.id.profession_layout, ProfessionSelectActivity.class);
        ViewGroup tags = select.findViewById(R.id.flexbox_layout);
        // The server's profession list has six tags, so six children show the list has loaded.
        AppHost.idleUntil(() -> tags.getChildCount() == 6, 10000);
        View designer = withText(tags, "设计师");
        press(designer);
        press(select.findViewById(R.id.right_tv));
        returnTo(edit, select);
        assertEquals("设计师", server("jobs"));
        assertEquals("设计师", text(edit, R.id.profession_tv));
    }

    @Test
    public void noProfessionChosenIsRefused() {
        EditPersonalInfoActivity edit = openEdit(USER);
        press(edit.findViewById(R.id.profession_layout));
        Intent request = started(ProfessionSelectActivity.class);
        SpUtils.getInstance().putString("userType", "1");
        // The screen is opened from the intent the profile started, but with an empty profession,
        // so no tag starts out selected.
        ProfessionSelectActivity select = AppHost.open(request.putExtra("profession", ""));
        ViewGroup tags = select.findViewById(R.id.flexbox_layout);
        AppHost.idleUntil(() -> tags.getChildCount() > 0, 10000);
        press(select.findViewById(R.id.right_tv));
        assertEquals("请选择你的职业标签", toast());
        // The refused confirm leaves jobs as it was.
        assertEquals("程序员", server("jobs"));
    }

    @Test
    public void interestIsChosenAndSaved() {
        EditPersonalInfoActivity edit = openEdit(USER);
        HobbySelectActivity select = click(edit, R.id.hobby_layout, HobbySelectActivity.class);
        ViewGroup tags = select.findViewById(R.id.content_layout);
        // The server's interest list has eight tags.
        AppHost.idleUntil(() -> tags.getChildCount() == 8, 10000);
        press(withText(tags, "摄影"));
        press(select.findViewById(R.id.right_tv));
        returnTo(edit, select);
        assertEquals("摄影", server("interest"));
        assertEquals("摄影", text(edit, R.id.hobby_tv));
    }

    @Test
    public void wechatIdIsSavedAndGoesToReview() {
        EditPersonalInfoActivity edit = openEdit(ANCHOR);
        WechatEditActivity wechat = click(edit, R.id.wechat_layout, WechatEditActivity.class);
        // A single space is refused the same way an empty field would be.
        type(wechat, R.id.edit_tex, " ");
        press(wechat.findViewById(R.id.right_tv));
        assertEquals("请输入微信号", toast());
        type(wechat, R.id.edit_tex, "tiantian_2024");
        press(wechat.findViewById(R.id.right_tv));
        returnTo(edit, wechat);
        assertEquals("tiantian_2024", server("wxnumber"));
        // A new WeChat id goes to review, and a fresh screen still shows it under review.
        assertEquals("审核中", text(edit, R.id.wechat_status_tv));
        EditPersonalInfoActivity again = reopen();
        assertEquals("tiantian_2024", text(again, R.id.wechat_tv));
        assertEquals("审核中", text(again, R.id.wechat_status_tv));
    }

    @Test
    public void textSignatureOfAtMost20CharactersIsSaved() {
        EditPersonalInfoActivity edit = openEdit(ANCHOR);
        TextSignatureActivity signature = click(edit, R.id.text_signature_layout, TextSignatureActivity.class);
        type(signature, R.id.edit_tex, "");
        press(signature.findViewById(R.id.right_tv));
        assertEquals("请输入签名", toast());
        // Twenty-two characters are typed, and the field keeps the first twenty.
        type(signature, R.id.edit_tex, "一二三四五六七八九十一二三四五六七八九十多余");
        assertEquals("20/20", text(signature, R.id.inpu_size_tv));
        press(signature.findViewById(R.id.right_tv));
        returnTo(edit, signature);
        assertEquals("一二三四五六七八九十一二三四五六七八九十", server("signature"));
        assertEquals("一二三四五六七八九十一二三四五六七八九十", text(reopen(), R.id.text_sinature_tv));
    }

    // ------------------------------------------------------------------ voice signature

    /** Presses the record button for the given seconds; the "microphone" writes bytes where VoiceRecorder records. */
    private static void record(VoiceSignatureActivity screen, Dialog dialog, int seconds, byte[] sound) throws Exception {
        // The press uses a real ACTION_DOWN on record_img.
        View button = dialog.findViewById(R.id.record_img);
        long started = System.currentTimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        Field recorderField = VoiceSignatureActivity.class.getDeclaredField("voiceCache");
        recorderField.setAccessible(true);
        Field pathField = VoiceRecorder.class.getDeclaredField("currentFilePath");
        pathField.setAccessible(true);
        // Reflection reaches the screen's VoiceRecorder in voiceCache and the path it is recording
        // to, and writes the given bytes there, since no real microphone writes anything under
        // Robolectric.
        Files.write(new File((String) pathField.get(recorderField.get(screen))).toPath(), sound);
        // Looper time is advanced by the recording's length plus 200 ms, so the screen's timer
        // ticks through it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 200));
        // The wait tops up real elapsed time as well. For a 4 s recording where the idling took
        // 300 ms, it sleeps 3800 ms, so both clocks have passed the length before the finger
        // lifts.
        long wait = seconds * 1000L + 100 - (System.currentTimeMillis() - started);
        if (wait > 0) {
            Thread.sleep(wait);
        }
        // ACTION_UP ends the recording, and the screen then judges its length.
        button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.idleUntil(() -> true, 200);
    }

    @Test
    public void voiceSignatureIsRecordedUploadedAndSaved() throws Exception {
        EditPersonalInfoActivity edit = openEdit(ANCHOR);
        VoiceSignatureActivity voice = click(edit, R.id.voice_signature_layout, VoiceSignatureActivity.class);
        press(voice.findViewById(R.id.right_tv));
        assertEquals("请录制语音签名", toast());
        press(voice.findViewById(R.id.record_tv));
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The save button stays hidden until a recording of accepted length exists.
        assertEquals(View.GONE, dialog.findViewById(R.id.save_tv).getVisibility()); // nothing to save or play yet
        byte[] sound = "#!AMR\n-a-recorded-voice-".getBytes();
        record(voice, dialog, 1, sound);
        // One second is below the 3 s minimum, so the recording is refused and save stays hidden.
        assertEquals("录音不能短于3秒", toast());
        assertEquals(View.GONE, dialog.findViewById(R.id.save_tv).getVisibility());
        record(voice, dialog, 4, sound);
        assertEquals("00:04", text(dialog, R.id.record_time_tv));
        press(dialog.findViewById(R.id.save_tv));
        // After save, the length in seconds carries over to the screen as "4".
        assertEquals("4", text(voice, R.id.play_time_tv));
        press(voice.findViewById(R.id.right_tv));
        returnTo(edit, voice);
        assertEquals("4", server("voiceSignatureTime"));
        // The uploaded file must hold exactly the bytes written as the recording.
        assertArrayEquals(sound, stored(server("voiceSignature")));
        assertEquals("审核中", text(edit, R.id.voice_signature_status_tv));
        assertTrue(text(reopen(), R.id.voice_sinature_tv).contains("4"));
    }

    // ------------------------------------------------------------------ bind a phone number

    @Test
    public void phoneNumberIsBoundWithTheCodeSent() {
        press(launch(USER).findViewById(R.id.set_image));
        SetActivity set = AppHost.open(started(SetActivity.class));
        BindPhoneActivity bind = click(set, R.id.bind_phone_tv, BindPhoneActivity.class);
        // The bind screen opens with the user's current number already filled in.
        assertEquals(USER, text(bind, R.id.phone_edt));
        type(bind, R.id.phone_edt, "1370000000");
        press(bind.findViewById(R.id.verify_code_btn));
        assertEquals("手机号码有误", toast());
        type(bind, R.id.phone_edt, "13700000009");
        press(bind.findViewById(R.id.verify_code_btn));
        AppHost.idleUntil(() -> !bind.findViewById(R.id.verify_code_btn).isEnabled(), 10000);
        String code = AppHost.server().lastCode("13700000009");
        // Appending "1" makes the code wrong while keeping it close to the real one, so the number
        // must stay unchanged.
        type(bind, R.id.verify_code_edt, code + "1");
        press(bind.findViewById(R.id.bind_btn));
        AppHost.idleUntil(() -> "验证码错误".equals(toast()), 10000);
        assertEquals(USER, server("mobile"));
        type(bind, R.id.verify_code_edt, code);
        press(bind.findViewById(R.id.bind_btn));
        AppHost.idleUntil(bind::isFinishing, 10000);
        assertEquals("绑定成功", toast());
        assertEquals("13700000009", server("mobile"));
        // The new number also goes back to SetActivity in the result intent.
        assertEquals("13700000009", shadowOf(bind).getResultIntent().getStringExtra("mobile"));
    }

    // ------------------------------------------------------------------ photos

    @Test
    public void photosAreListedAddedDeletedAndViewed() throws IOException {
        pictures("p1.png");
        EditPersonalInfoActivity edit = openEdit(ANCHOR);
        MyPhotoActivity photos = click(edit, R.id.photo_layout, MyPhotoActivity.class);
        RecyclerView list = photos.findViewById(R.id.photo_rv);
        // The anchor starts with five photos held on the server.
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 5, 10000);
        // add: the picker's file, uploaded, then addPhoto
        press(photos.findViewById(R.id.tv_bottom));
        // The picker's file is uploaded and addPhoto is called; the list growing to six shows both
        // finished.
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 6, 15000);
        JsonArray held = me.post("UserInfo/getPhotoList").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(6, held.size());
        // The added photo is last in the server's list, at index 5.
        String added = held.get(5).getAsJsonObject().get("imageUrl").getAsString();
        assertTrue(stored(added).length > 0);
        // delete the added one
        press(photos.findViewById(R.id.right_tv));
        // right_tv switched the list into edit mode. Position 0 is an openly visible photo, which
        // cannot be deleted.
        tap(list, 0);
        assertEquals("开放可见的照片暂不能删除", toast());
        // Selecting the added row makes tv_bottom act as delete, and the ConfirmDialog must be
        // confirmed.
        tap(list, 5);
        press(photos.findViewById(R.id.tv_bottom));
        confirmDialog();
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 5, 10000);
        assertEquals(5, me.post("UserInfo/getPhotoList").getAsJsonObject("data").getAsJsonArray("list").size());
        // The deleted photo's URL must appear nowhere in the user's server record.
        assertFalse(AppHost.server().user(me.uid).toString().contains(added));
        // view full size (the delete left edit mode)
        tap(list, 1);
        PhotoViewActivity view = AppHost.open(started(PhotoViewActivity.class));
        // The second of five photos, so the title reads 2/5.
        assertEquals("2/5", text(view, R.id.title_tv));
        // the count goes back to the profile
        press(photos.findViewById(R.id.back_img));
        // Going back hands the photo count to the profile, which shows 5.
        returnTo(edit, photos);
        assertTrue(text(edit, R.id.photo_num_tv).contains("5"));
    }

    // ------------------------------------------------------------------ videos

    @Test
    public void videosAreListedAddedWithCoverDeletedAndPlayed() throws IOException {
        File dir = tmp.newFolder();
        File clip = new File(dir, "clip.mp4");
        // The clip's bytes are not a real video; duration and frames come from
        // ShadowMediaMetadataRetriever instead.
        byte[] movie = "....ftypmp42-a-small-video".getBytes();
        Files.write(clip.toPath(), movie);
        System.setProperty("rxgalleryfinal.dir", dir.getAbsolutePath());
        Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // The duration is 12000 ms. The frame times below are in microseconds, every 2 s from 0 to
        // 10 s, which gives the six frames the cover grid expects; -1 and 1 are registered as
        // well.
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        for (long t : new long[]{-1, 1, 0, 2000000, 4000000, 6000000, 8000000, 10000000}) {
            ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), t, frame);
        }
        EditPersonalInfoActivity edit = openEdit(ANCHOR);
        for (int i = 0; i < 3; i++) {
            // Three videos are added after the profile loaded. MyVideoActivity loads its list only
            // when opened, so it shows these plus the one already held, four in all.
            me.post("UserInfo/addVideo", "videoUrl", "seed/v" + i + ".mp4", "videoCover", "seed/v" + i + ".png", "videoDuration", "5");
        }
        MyVideoActivity videos = click(edit, R.id.video_layout, MyVideoActivity.class);
        RecyclerView list = videos.findViewById(R.id.video_rv);
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 4, 10000);
        // add: pick, choose the cover, upload both, addVideo
        press(videos.findViewById(R.id.tv_bottom));
        VideoCoverActivity cover = AppHost.open(started(VideoCoverActivity.class));
        GridView frames = cover.findViewById(R.id.frame_img_grid);
        AppHost.idleUntil(() -> frames.getAdapter().getCount() == 6, 10000);
        // The default cover is confirmed. The video and its cover are then uploaded and addVideo
        // is called, which adds a fifth video.
        press(cover.findViewById(R.id.right_tv));
        returnTo(videos, cover);
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 5, 15000);
        JsonArray held = me.post("UserInfo/getVideoList").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(5, held.size());
        // The 12000 ms duration is stored as whole seconds, "12".
        assertEquals("12", held.get(4).getAsJsonObject().get("videoDuration").getAsString());
        // The stored video must hold the clip's exact bytes, and a cover must have been stored
        // too.
        assertArrayEquals(movie, stored(held.get(4).getAsJsonObject().get("videoUrl").getAsString()));
        assertTrue(stored(held.get(4).getAsJsonObject().get("videoCover").getAsString()).length > 0);
        // delete the one added
        press(videos.findViewById(R.id.right_tv));
        // Position 1 is an openly visible video, which cannot be deleted; position 4 is the one
        // just added.
        tap(list, 1);
        assertEquals("开放可见的视频暂不能删除", toast());
        tap(list, 4);
        press(videos.findViewById(R.id.tv_bottom));
        confirmDialog();
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 4, 10000);
        assertEquals(4, me.post("UserInfo/getVideoList").getAsJsonObject("data").getAsJsonArray("list").size());
        // play (the delete left delete mode)
        tap(list, 0);
        VideoPlayActivity play = AppHost.open(started(VideoPlayActivity.class));
        AppHost.idleUntil(() -> find(play.getWindow().getDecorView(), VideoView.class) != null, 5000);
        VideoView player = find(play.getWindow().getDecorView(), VideoView.class);
        // The player is given the first held video's URL and starts playing.
        assertEquals(held.get(0).getAsJsonObject().get("videoUrl").getAsString(), shadowOf(player).getVideoPath());
        assertTrue(player.isPlaying());
    }

    // ------------------------------------------------------------------ prices

    @Test
    public void anchorSetsVideoAndWechatPricesFromTheConfigsRanges() {
        press(launch(ANCHOR).findViewById(R.id.my_quote_layout));
        MyQuoteActivity quote = AppHost.open(started(MyQuoteActivity.class));
        // The prices shown before any change: 60 for video and 200 for WeChat.
        assertEquals("60", text(quote, R.id.video_quote_tv));
        assertEquals("200", text(quote, R.id.wechat_quote_tv));
        // the WeChat price's dialog closed unconfirmed: setting the video price leaves it at 200
        press(quote.findViewById(R.id.wechat_quote_set_btn));
        // The WeChat dialog is cancelled here, so the video confirm that follows must not also set
        // the WeChat price.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv));
        press(quote.findViewById(R.id.video_quote_set_btn));
        choose(3);  // 20,40,60,80,100
        AppHost.idleUntil(() -> "设置成功".equals(toast()), 10000);
        assertEquals("80", server("videoPrice"));
        assertEquals("200", server("wxPrice"));
        assertEquals("80", text(quote, R.id.video_quote_tv));
        press(quote.findViewById(R.id.wechat_quote_set_btn));
        choose(3);  // 100,200,300,500
        // The wait is on the locally stored wechatQuote, which shows the app saved the server's
        // answer.
        AppHost.idleUntil(() -> "500".equals(SpUtils.getInstance().getString("wechatQuote", "")), 10000);
        assertEquals("500", server("wxPrice"));
        // Setting the WeChat price leaves the video price at 80.
        assertEquals("80", server("videoPrice"));
        assertEquals("500", text(quote, R.id.wechat_quote_tv));
    }

    /** Turns the QuoteSelectDialog's wheel to that index, then confirms. */
    private static void choose(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wheel is the first NumberPicker inside the dialog's loop_view.
        NumberPicker wheel = find(dialog.findViewById(R.id.loop_view), NumberPicker.class);
        int old = wheel.getValue();
        wheel.setValue(index);
        // NumberPicker.setValue does not notify its listener, so the listener is called directly
        // with the old and new index; otherwise the dialog would confirm the value it opened with.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, index);
        press(dialog.findViewById(R.id.confirm_tv));
    }
}
