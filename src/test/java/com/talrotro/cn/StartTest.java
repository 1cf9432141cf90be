/*
 * Starts the app the way a home-screen launcher does, with a main/launcher intent aimed at the
 * splash screen and no signed-in user. It then checks that the app moves on to login and has saved
 * the config value the test server returned. Each test starts the host itself, and the teardown
 * stops it again.
 */
package com.talrotro.cn;

import android.content.Intent;

import com.talrotro.cn.activity.LoginActivity;
import com.talrotro.cn.activity.SplashActivity;
import com.talrotro.cn.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The launch, as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void launchWithNoUserAsksTheConfigThenOpensLogin() {
        AppHost.start();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.talrotro.cn", SplashActivity.class.getName());
        AppHost.open(intent);
        // Waits up to 10000 ms for the next activity the app starts, so the splash has time for
        // its asynchronous work before the hand-off is checked.
        Intent next = AppHost.nextStarted(10000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the config came from the server stand-in and was saved
        assertEquals("90000", PreferenceHelper.getInstance().getString("customerServiceId", ""));
    }
}
