/*
 * Robolectric tests of the splash screen. Each test resets the shared Hosted server, builds
 * LoadingActivity through setup(), which runs create, start and resume, and then waits on the
 * activity before checking what it did. The first test counts MainActivity launches once the
 * splash finishes. The second answers the splash's permission request twice, first denied and then
 * granted, and checks two things: the box_splash config is fetched exactly once, and its value
 * reaches ConfigCache.
 */
package com.renyu.renyubox;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.pellanix.basecommonlib.utils.ConfigCache;
import com.torvenix.pellanix.mvp.ui.activity.LoadingActivity;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void splashOpensMainOnceAfterItsTimer() {
        // SERVER is reached statically, so it is shared across tests; clearing it first keeps one
        // test's entries and recorded requests out of the next.
        Hosted.SERVER.clear();
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        LoadingActivity splash = controller.get();
        ShadowActivity shadow = shadowOf(splash);
        // Once the splash is finishing its timer has run, so every start it made is already queued
        // on the shadow.
        Hosted.waitFor(splash::isFinishing);
        int mainStarts = 0;
        // getNextStartedActivity removes one intent per call and gives null when none are left, so
        // this drains the queue; a second MainActivity start would make the count 2.
        for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                mainStarts++;
            }
        }
        assertEquals(1, mainStarts);
    }

    @Test
    public void eitherPermissionAnswerLoadsTheAdvertsOnce() {
        Hosted.SERVER.clear();
        Hosted.SERVER.putConfig("box_splash", "[{\"bannerIcon\":\"ad.png\"}]");
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // new int[n] is all zeros, and zero equals PackageManager.PERMISSION_GRANTED, so this
        // second answer grants every permission.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[denied.length]);
        Hosted.waitFor(() -> ConfigCache.getValue().contains("ad.png"));
        // A repeat fetch after the second answer would add another request ending in
        // key=box_splash and make this count 2.
        assertEquals(1, Hosted.SERVER.requests.stream().filter(r -> r.endsWith("key=box_splash")).count());
        Hosted.waitFor(splash::isFinishing);
    }
}
