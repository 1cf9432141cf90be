package com.talrotro.cn;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talrotro.cn.activity.LocateActivity;
import com.talrotro.cn.activity.MainActivity;
import com.talrotro.cn.activity.SplashActivity;
import com.talrotro.cn.activity.VideoCallActivity;
import com.talrotro.cn.activity.VideoChatActivity;
import com.talrotro.cn.activity.VideoReceiveActivity;
import com.talrotro.cn.fragment.AnchorNearbyFragment;
import com.talrotro.cn.fragment.MatchFragment;
import com.talrotro.cn.fragment.MessageFragment;
import com.talrotro.cn.fragment.MyFragment;
import com.talrotro.cn.fragment.OrderListFragment;
import com.talrotro.cn.fragment.RecommendFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen: reached from the launch for a stored user, its tabs, and the socket pushes it dispatches. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Builds the intent the home launcher sends and names the splash activity explicitly, so the
     * chain starts where a user's tap would.
     */
    private static Intent launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.talrotro.cn", SplashActivity.class.getName());
        return intent;
    }

    /** The bottom tabs, in order: their names, and the page each one shows. */
    private static void assertTabs(MainActivity main, String names, Class<?>... fragments) {
        RadioGroup tabs = main.findViewById(R.id.tab_group);
        // The tab count is checked first, so a missing or extra tab fails before the loop indexes
        // the given classes.
        assertEquals(fragments.length, tabs.getChildCount());
        StringBuilder shownNames = new StringBuilder();
        for (int i = 0; i < fragments.length; i++) {
            AppHost.tap(tabs.getChildAt(i));
            shownNames.append(' ').append(((RadioButton) tabs.getChildAt(i)).getText());
            // After each tap, the last fragment in the manager's list that reports visible is
            // taken as the shown page. If none is visible, shown stays null and getClass throws.
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown = f;
                }
            }
            assertEquals(fragments[i], shown.getClass());
        }
        // Each label is appended after a space, so trim removes only the leading one; for example,
        // labels A and B become "A B".
        assertEquals(names, shownNames.toString().trim());
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void storedUserGoesThroughLocateToMainWithUserTabs() {
        AppHost.start();
        AppHost.signIn("13800000001");
        AppHost.open(launcher());
        // For this ordinary user the splash starts the locating screen first. That screen is
        // opened so its own onward start, the main screen, can be read.
        Intent locate = AppHost.nextStarted(10000);
        assertEquals(LocateActivity.class.getName(), locate.getComponent().getClassName());
        AppHost.open(locate);
        Intent main = AppHost.nextStarted(10000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTabs(AppHost.open(main), "首页 匹配 消息 我的", RecommendFragment.class, MatchFragment.class, MessageFragment.class, MyFragment.class);
    }

    @Test
    public void storedAnchorGoesToMainWithAnchorTabs() {
        AppHost.start();
        AppHost.signIn("13900000001");
        AppHost.open(launcher());
        // For the anchor account the splash starts the main screen directly, with no locating step
        // in between.
        Intent main = AppHost.nextStarted(10000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity anchorMain = AppHost.open(main);
        assertTabs(anchorMain, "订单 匹配 附近 消息 我的", OrderListFragment.class, MatchFragment.class, AnchorNearbyFragment.class,
                MessageFragment.class, MyFragment.class);
        // These calls switch tabs from code rather than by tap. The checked radio buttons show
        // that the tab bar follows programmatic switches too.
        anchorMain.selectNearbyTab();
        assertTrue(((RadioButton) anchorMain.findViewById(R.id.rb_nearby)).isChecked());
        anchorMain.selectMatchTab();
        assertTrue(((RadioButton) anchorMain.findViewById(R.id.rb_match)).isChecked());
    }

    @Test
    public void callLaunchOpensTheCallerAndTheCalledScreens() {
        AppHost.start();
        AppHost.Peer me = AppHost.signIn("13800000001");
        AppHost.open(new Intent(Intent.ACTION_MAIN).setClassName("com.talrotro.cn", MainActivity.class.getName()));
        // Waits until the server counts the user as online, that is, until the main screen's
        // socket has logged in. A push sent before that moment would have no connection to reach.
        AppHost.idleUntil(() -> AppHost.server().online(me.uid), 10000);
        // listen makes the anchor peer collect its socket pushes, so awaitPush can read the call
        // the user launches.
        AppHost.Peer anchor = AppHost.peer("13900000001").listen();

        // A reply code of "0" is what these tests take as success.
        assertEquals("0", me.post("Call/launchCall", "toUid", anchor.uid).get("code").getAsString());
        Intent calling = AppHost.nextStarted(10000);
        assertEquals(VideoCallActivity.class.getName(), calling.getComponent().getClassName());
        assertTrue(calling.hasExtra("liveCallBean"));

        // Ends the first call using the callId from the anchor's call.launch push, found at
        // data.data.callId, before the anchor calls back the other way.
        me.post("Call/cancelCall", "callId", anchor.awaitPush("call.launch", 5000)
                .getAsJsonObject("data").getAsJsonObject("data").get("callId").getAsString());
        // The reverse call is pushed to the user's socket. The main screen answers it by starting
        // the receiving screen instead of the calling one.
        assertEquals("0", anchor.post("Call/launchCall", "toUid", me.uid).get("code").getAsString());
        Intent receiving = AppHost.nextStarted(10000);
        assertEquals(VideoReceiveActivity.class.getName(), receiving.getComponent().getClassName());
    }

    @Test
    public void matchSuccessForAUserOpensTheVideoChat() {
        AppHost.start();
        AppHost.Peer me = AppHost.signIn("13800000001");
        AppHost.open(new Intent(Intent.ACTION_MAIN).setClassName("com.talrotro.cn", MainActivity.class.getName()));
        AppHost.idleUntil(() -> AppHost.server().online(me.uid), 10000);
        AppHost.Peer anchor = AppHost.peer("13900000001").listen();

        // The user asks for a match and the anchor grabs it. The resulting push makes the main
        // screen start the video chat, carrying a matchInfo extra.
        assertEquals("0", me.post("Match/userAnchorMatch", "overSeas", "0", "isVip", "0").get("code").getAsString());
        assertEquals("0", anchor.post("grab/click", "toUid", me.uid).get("code").getAsString());
        Intent video = AppHost.nextStarted(10000);
        assertEquals(VideoChatActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.hasExtra("matchInfo"));
    }
}
