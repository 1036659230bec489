/*
 * Follows one app launch from start to finish, with Rx computation time driven by a TestScheduler,
 * so each delay runs only when the test advances it. The companion binding and CenterService are
 * started first, and the test waits for their connect report before the main screen opens. Cell 1
 * is tapped, and the captured intent builds the open screen. Two virtual seconds let that screen
 * finish and start the app, then a faked sandbox process and twelve more seconds let the start
 * report reach the companion.
 */
package com.renyu.renyubox;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fennonor.home.mvp.ui.activity.adv.ShaheDefaultOpenActivity;
import com.fennonor.home.mvp.ui.service.CenterService;
import com.renyu.standin.CompanionPixelService;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: a tap on an app shows the open screen, which starts the app and reports to the companion. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * One application instance, so shadowOf(app) reads a started-activity queue that the main
     * screen and the open screen both write into.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void realTime() {
        // Restores the default computation scheduler; without this, later tests in the same run
        // would keep the TestScheduler and their Rx timers would never fire.
        RxJavaPlugins.reset();
    }

    @Test
    public void tapStartsTheAppAfterTheOpenScreenAndReportsItsStart() {
        TestScheduler time = new TestScheduler();
        // From here on, every request for the computation scheduler returns time, so nothing
        // scheduled on it runs until advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        CompanionPixelService companion = new CompanionPixelService().bindIn(app);
        Robolectric.buildService(CenterService.class).create().startCommand(0, 1);
        // The version pair in the report is the app's own version code and name, the same values
        // LibraryTest reads back.
        Hosted.waitFor(() -> companion.calls.contains("connectSuccess 21401003 2.14.1"));

        ActivityController<MainActivity> main = Hosted.startMain();
        // The count must settle at exactly 4 before the tap, so that position 1 is the first app
        // cell after the header at 0.
        Hosted.waitFor(() -> Hosted.grid(main.get()).getAdapter().getItemCount() == 4);
        Hosted.cell(main.get(), 1).performClick();
        // getNextStartedActivity takes the intent out of the queue, so the app's launch intent is
        // the next one found later.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ShaheDefaultOpenActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<ShaheDefaultOpenActivity> screen = Robolectric.buildActivity(ShaheDefaultOpenActivity.class, open).setup();
        // Two virtual seconds are what the open screen needs before it finishes and starts the
        // app.
        time.advanceTimeBy(2, TimeUnit.SECONDS);
        Hosted.waitFor(() -> screen.get().isFinishing());
        // peek leaves the intent queued, so the next line can take it.
        Hosted.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.renyu.myapp", launched.getComponent().getPackageName());

        ActivityManager.RunningAppProcessInfo sandbox = new ActivityManager.RunningAppProcessInfo();
        sandbox.processName = app.getPackageName() + ":p0";
        // The start report is only expected once a process named <package>:p0 is listed as
        // running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(sandbox));
        time.advanceTimeBy(12, TimeUnit.SECONDS);
        Hosted.waitFor(() -> companion.calls.contains("startAppSuccess com.renyu.myapp"));
        screen.destroy();
        main.pause().stop().destroy();
    }
}
