package com.talrotro.cn;

import android.app.Activity;
import android.content.Intent;

import com.talrotro.cn.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the server stand-in, then the app under Robolectric from its launcher activity, following the app's own
 * navigation. Prints each activity that comes to the front and writes a PNG of each screen under target/screens.
 * Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false (steps: -Dlaunch.steps=N).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launch {

    @Test
    public void start() {
        System.out.println("server stand-in: " + AppHost.start().url());
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.talrotro.cn", SplashActivity.class.getName());
        int steps = Integer.getInteger("launch.steps", 2);
        for (int i = 1; intent != null && i <= steps; i++) {
            Activity activity = AppHost.open(intent);
            String name = activity.getClass().getSimpleName();
            System.out.println("front: " + name + "  (PNG: " + AppHost.screenshot(activity, i + "-" + name) + ")");
            try {
                intent = i < steps ? AppHost.nextStarted(10000) : null;
            } catch (AssertionError e) {
                intent = null;
            }
        }
    }

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Launch.class).wasSuccessful() ? 0 : 1);
    }
}
