/*
 * Each test opens MainActivity through open, which stores the controller so the @After step can
 * close it. Every test here calls open before that step runs. The two banner tests pass the same
 * JSON extra, and differ only in whether the package manager knows the banner's package.
 */
package com.renyu.renyubox;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.torvenix.pellanix.mvp.ui.activity.MainActivity;
import com.torvenix.pellanix.widget.AutoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the main screen's back key, tab result and banner extra. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void clearServer() {
        // Hosted.SERVER is shared by all test classes, so it is emptied before each test so that
        // no answers set by another test are left behind.
        Hosted.SERVER.clear();
    }

    @After
    public void close() {
        // controller is only set by open, so this step depends on every test calling open first.
        controller.pause().stop().destroy();
    }

    private MainActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, so any intent extras are
        // handled before open returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void backOnceWarnsAndTwiceExits() {
        MainActivity main = open(null);
        // The first back press only shows a toast, and the second one finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void result3001SelectsTheChosenTab() {
        MainActivity main = open(null);
        AutoScrollViewPager pager = main.findViewById(R.id.tab_content);
        Intent request = new Intent(Intent.ACTION_VIEW);
        // Starting the request first gives the shadow a pending request with code 1, and
        // receiveResult answers that request.
        main.startActivityForResult(request, 1);
        // Result code 3001 with chooseIndex 0 asks the screen to switch the pager to tab 0.
        shadowOf(main).receiveResult(request, 3001, new Intent().putExtra("chooseIndex", 0));
        // Half a second of looper time lets the pager switch before its current item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void bannerOfAnInstalledAppOpensItsSplash() {
        PackageInfo assistant = new PackageInfo();
        assistant.packageName = "com.renyu.assistant";
        // Registers the package with the package manager, and this is what makes the banner open
        // the app's splash instead of the web page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(assistant);
        MainActivity main = open(new Intent().putExtra(MainActivity.OPEN_BANNER_KEY, "{\"packageName\":\"com.renyu.assistant\","
                + "\"appSplash\":\"com.renyu.assistant.ui.activity.SplashActivity\",\"url\":\"https://www.example.com/\"}"));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.renyu.assistant.ui.activity.SplashActivity", started.getComponent().getClassName());
    }

    @Test
    public void bannerOfAMissingAppOpensItsUrl() {
        MainActivity main = open(new Intent().putExtra(MainActivity.OPEN_BANNER_KEY, "{\"packageName\":\"com.renyu.assistant\","
                + "\"appSplash\":\"com.renyu.assistant.ui.activity.SplashActivity\",\"url\":\"https://www.example.com/\"}"));
        // When the package is missing, the screen opens the banner's url with a VIEW intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.example.com/", started.getDataString());
    }
}
