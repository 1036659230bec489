/*
 * Builds each screen or adapter with Robolectric and checks what it does on its own: the countdown
 * and click events of the advert screen, and the settings redirect after denied permissions. It
 * also checks that every View field of the app start page is bound, and that a feedback row
 * reports its position when clicked. The event checks read TCAgent.EVENTS, a static list that
 * keeps its entries between tests, so each of those tests clears it first.
 */
package com.renyu.renyubox;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennonor.home.mvp.ui.activity.ShaheAppStartActivity;
import com.fennonor.home.mvp.ui.activity.adv.ShaheAdvOpenActivity;
import com.fennonor.home.mvp.ui.activity.adv.ShaheMobgiActivity;
import com.fennonor.home.mvp.ui.adapter.MODFeedbackAdapter;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 to 12: the advert and SDK-permission open screens, the app start page and the feedback rows. */
@RunWith(RobolectricTestRunner.class)
public class OpenScreensTest {

    /**
     * Builds the advert screen with an image from Hosted.SERVER, the given jump url and an
     * over-time of 5, which the countdown starts from.
     */
    private ShaheAdvOpenActivity advert(String jumpUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShaheAdvOpenActivity.class)
                .putExtra("adv_imgUrl", Hosted.SERVER.url() + "ad.png")
                .putExtra("adv_jumpUrl", jumpUrl)
                .putExtra("adv_overTime", 5);
        return Robolectric.buildActivity(ShaheAdvOpenActivity.class, intent).setup().get();
    }

    @Test
    public void advertCountsDownAndATapReportsTheJumpKind() {
        TCAgent.EVENTS.clear();
        ShaheAdvOpenActivity advert = advert("bm://app.details?id=1");
        // After one second of looper time the label reads 3 or 4 seconds left, so the pattern
        // accepts either value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView countdown = advert.findViewById(R.id.adv_open_time_tv);
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("跳过 [34]s"));
        advert.findViewById(R.id.adv_open_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, TCAgent.EVENTS.size());
        assertEquals("MOD管理器-MOD启动广告点击|跳游戏详情页", TCAgent.EVENTS.get(0));
    }

    @Test
    public void webJumpIsReportedWithItsPage() {
        TCAgent.EVENTS.clear();
        advert("http://post.details?id=3").findViewById(R.id.adv_open_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An http jump records two events in this order: the web-view kind first, then the
        // forum-details kind.
        assertEquals("MOD管理器—MOD启动广告点击|跳webView", TCAgent.EVENTS.get(0));
        assertEquals("MOD管理器-MOD启动广告点击|跳论坛详情", TCAgent.EVENTS.get(1));
    }

    @Test
    public void deniedSdkPermissionsOpenTheAppSettingsAndClose() {
        ActivityController<ShaheMobgiActivity> controller = Robolectric.buildActivity(ShaheMobgiActivity.class).setup();
        ShaheMobgiActivity screen = controller.get();
        // The screen asks for permissions as it starts, and READ_PHONE_STATE is the first one in
        // its request.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // Answers request code 100 with three denials, one for each permission in the request.
        screen.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app's own package, through a package: URI.
        assertEquals("package:com.renyu.renyubox", settings.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void appStartPageBindsEveryView() throws Exception {
        ShaheAppStartActivity page = Robolectric.buildActivity(ShaheAppStartActivity.class).setup().get();
        int bound = 0;
        // Every declared field of type View or a subtype is counted, and each one must be non-null
        // after setup.
        for (Field field : ShaheAppStartActivity.class.getDeclaredFields()) {
            if (View.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                assertNotNull(field.getName(), field.get(page));
                bound++;
            }
        }
        // The page declares 30 view fields, so a field added or dropped changes this count.
        assertEquals(30, bound);
    }

    @Test
    public void feedbackRowReportsItsPosition() {
        MODFeedbackAdapter adapter = new MODFeedbackAdapter(RuntimeEnvironment.getApplication());
        int[] clicked = {-1};
        adapter.setOnItemClickListener((v, position) -> clicked[0] = position);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The rows take viewType 0 and a FrameLayout parent, which is enough to inflate one row.
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 2);
        assertTrue(holder.itemView instanceof LinearLayout);
        assertNotNull(holder.itemView.findViewById(R.id.cb_report));
        holder.itemView.performClick();
        // The listener gets the bound position, 2, not the holder's layout position.
        assertEquals(2, clicked[0]);
    }
}
