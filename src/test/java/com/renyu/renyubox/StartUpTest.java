package com.renyu.renyubox;

import android.content.Intent;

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
        Hosted.SERVER.clear();
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        LoadingActivity splash = controller.get();
        ShadowActivity shadow = shadowOf(splash);
        Hosted.waitFor(splash::isFinishing);
        int mainStarts = 0;
        for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                mainStarts++;
            }
        }
        assertEquals(1, mainStarts);
    }
}
