package com.talrotro.cn;

import android.content.Intent;

import com.talrotro.cn.activity.LocateActivity;
import com.talrotro.cn.activity.LoginActivity;
import com.talrotro.cn.activity.MainActivity;
import com.talrotro.cn.activity.SplashActivity;
import com.talrotro.cn.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J1: the launch, as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchWithNoUserAsksTheConfigThenOpensLogin() {
        String url = AppHost.start().url();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.talrotro.cn", SplashActivity.class.getName());
        AppHost.open(intent);
        Intent next = AppHost.nextStarted(10000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the config came from the server stand-in and was saved
        assertEquals(url, PreferenceHelper.getInstance().getString("apiDomain", ""));
        assertEquals(String.valueOf(AppHost.server().port()), PreferenceHelper.getInstance().getString("imPort", ""));
    }

    @Test
    public void launchRoutesAStoredAccountByItsTypeAndCertification() {
        AppHost.start();
        AppHost.signIn("13800000001"); // a user: the locating screen
        assertEquals(LocateActivity.class.getName(), launch().getComponent().getClassName());
        AppHost.signIn("13900000001"); // a certified anchor (authStatus 2): straight to main
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    private static Intent launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.talrotro.cn", SplashActivity.class.getName());
        AppHost.open(intent);
        return AppHost.nextStarted(10000);
    }
}
