/*
 * Runs MainActivity and its pickers under Robolectric against Hosted.SERVER to check the home
 * grid: its banner, the update dialog, adding apps from storage or from the device, and removing
 * apps. Helpers read the grid by position: cell 0 holds the banner, and the cells from 1 on carry
 * app names, ending with the add cell. Every activity a test opens is recorded in opened and torn
 * down after the test. Started intents are read from the shadow application in order.
 */
package com.renyu.renyubox;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennonor.home.ListAppsActivity;
import com.fennonor.home.mvp.contract.EmptyAppData;
import com.fennonor.home.mvp.ui.fragment.ShaheHomeFragment;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.UpdateDownloadDialog;
import com.pellanix.basecommonlib.entity.SelectApkEvent;
import com.syvimex.bean.AppData;
import com.syvimex.utils.PackageAppDataStorage;
import com.torvenix.pellanix.mvp.ui.activity.LocalApkActivity;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;
import com.torvenix.shahe.client.core.VirtualCore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 8: the home grid, its banners, the update offer and adding and removing apps. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {
    /**
     * Controllers to tear down after each test; a test that closes a screen itself removes that
     * screen from here.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearServer() {
        Hosted.SERVER.clear();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Walks each opened screen through pause, stop and destroy so its work and views do
            // not carry into the next test.
            controller.pause().stop().destroy();
        }
    }

    private MainActivity main() {
        ActivityController<MainActivity> controller = Hosted.startMain();
        opened.add(controller);
        return controller.get();
    }

    private static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = Hosted.grid(main).getAdapter();
        // Starts at 1 to skip the banner cell, so an adapter of 4 items yields 3 names: two apps
        // and the add cell.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            names.add(((TextView) Hosted.cell(main, i).findViewById(R.id.item_app_name)).getText().toString());
        }
        return names;
    }

    private Intent nextStarted(String className) {
        // Drains started intents in order and returns the first whose component matches,
        // discarding the others along the way.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) return next;
        }
        throw new AssertionError("not started: " + className);
    }

    @Test
    public void gridShowsTheBuiltInAppsAndAddCellLast() {
        MainActivity main = main();
        Hosted.waitFor(() -> names(main).size() == 3);
        assertTrue(names(main).containsAll(List.of("MyApp", "Assistant")));
        // The add cell, labelled 添加, comes last, after the two built-in apps.
        assertEquals("添加", names(main).get(2));
        // The built-in app must also be installed in the virtual environment, not only shown in
        // the grid.
        assertNotNull(VirtualCore.get().getInstalledAppInfo("com.renyu.myapp", 0));
    }

    private void tapBanner(MainActivity main) {
        // The banner's first child is the ViewPager that Banner adds in its constructor.
        ViewPager pager = (ViewPager) ((ViewGroup) Hosted.cell(main, 0).findViewById(R.id.homemain_banner)).getChildAt(0);
        // Waits until Banner.start has set the adapter and the first page has been instantiated.
        Hosted.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
    }

    @Test
    public void bannerFromTheServerOpensItsUrl() {
        // The config key box_banner carries a JSON list, and the tapped page opens that entry's
        // url.
        Hosted.SERVER.putConfig("box_banner", "[{\"bannerIcon\":\"\",\"url\":\"https://www.example.com/game\"}]");
        MainActivity main = main();
        tapBanner(main);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("https://www.example.com/game", view.getDataString());
    }

    @Test
    public void emptyBannerListShowsTheDefaultBanner() {
        Hosted.SERVER.putConfig("box_banner", "[]");
        MainActivity main = main();
        tapBanner(main);
        // With no banners from the server, the default page opens its own address.
        assertEquals("http://www.assistant.example/", shadowOf(app).getNextStartedActivity().getDataString());
    }

    private UpdateDownloadDialog offerUpdate(String json) {
        Hosted.SERVER.putConfig("box_update", json);
        MainActivity main = main();
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        // The update dialog is a child fragment of the home page, tagged update, added once the
        // config reply arrives.
        Hosted.waitFor(() -> home.getChildFragmentManager().findFragmentByTag("update") != null);
        return (UpdateDownloadDialog) home.getChildFragmentManager().findFragmentByTag("update");
    }

    @Test
    public void newerVersionDownloadsAndGoesToTheInstaller() throws Exception {
        Hosted.SERVER.put("/box-3.0.apk", Files.readAllBytes(Paths.get("target/assets/app-debug.apk")));
        // versionCode 99999999 is above the running build, so the update is offered.
        UpdateDownloadDialog dialog = offerUpdate("{\"versionCode\":99999999,\"versionName\":\"3.0\",\"apkUrl\":\""
                + Hosted.SERVER.url() + "box-3.0.apk\"}");
        assertEquals(View.VISIBLE, dialog.getView().findViewById(com.pellanix.basecommonlib.R.id.linear_update).getVisibility());
        MainActivity main = (MainActivity) dialog.getActivity();
        dialog.getView().findViewById(com.pellanix.basecommonlib.R.id.tv_update_immediately).performClick();
        // The activity finishing is the signal that the download completed and the installer was
        // started.
        Hosted.waitFor(main::isFinishing);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives the file through the app's FileProvider, not through a file path.
        assertEquals("content://com.renyu.renyubox.FileProvider/download/box-3.0.apk", install.getDataString());
    }

    @Test
    public void leavingWhileTheUpdateDownloadsDoesNotCrashWhenItFails() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        try (ServerSocket peer = Hosted.rawPeer()) {
            // The raw peer accepts the connection but answers only later, which keeps the download
            // running while the screen closes.
            UpdateDownloadDialog dialog = offerUpdate("{\"versionCode\":99999999,\"apkUrl\":\"http://127.0.0.1:" + peer.getLocalPort() + "/box.apk\"}");
            dialog.getView().findViewById(com.pellanix.basecommonlib.R.id.tv_update_immediately).performClick();
            // Closing the screen here also removes it from opened, so closeScreens does not
            // destroy it twice.
            opened.remove(0).pause().stop().destroy();
            // The handler is installed after teardown and before the reply, so any crash from the
            // late failure lands in crashes.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
            Hosted.answer(peer, "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n");
            // Waits until no thread named download remains, which means the failed download has
            // finished.
            Hosted.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("download")));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void failedDownloadOffersARetry() {
        // missing.apk is never put on the server, so the download fails.
        UpdateDownloadDialog dialog = offerUpdate("{\"versionCode\":99999999,\"apkUrl\":\"" + Hosted.SERVER.url() + "missing.apk\"}");
        dialog.getView().findViewById(com.pellanix.basecommonlib.R.id.tv_update_immediately).performClick();
        Hosted.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        TextView content = ShadowDialog.getLatestDialog().findViewById(com.pellanix.basecommonlib.R.id.tv_content);
        assertEquals("下载失败，是否重新下载？", content.getText().toString());
    }

    @Test
    public void laterOnAForcedUpdateClosesTheApp() {
        // With updateState 1, the linear_update row is hidden, and iv_close finishes the activity.
        UpdateDownloadDialog dialog = offerUpdate("{\"versionCode\":99999999,\"updateState\":1,\"apkUrl\":\"x\"}");
        assertEquals(View.GONE, dialog.getView().findViewById(com.pellanix.basecommonlib.R.id.linear_update).getVisibility());
        MainActivity main = (MainActivity) dialog.getActivity();
        dialog.getView().findViewById(com.pellanix.basecommonlib.R.id.iv_close).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void localApkPickedFromStorageJoinsTheGrid() throws Exception {
        // target/assets/app-debug.apk is copied onto external storage as debug.apk for the picker
        // to find.
        Files.copy(Paths.get("target/assets/app-debug.apk"), new File(Environment.getExternalStorageDirectory(), "debug.apk").toPath());
        // Storage permissions are granted so the picker may scan external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = main();
        main.findViewById(R.id.rl_add_apk).performClick();
        // The picker is built from the intent MainActivity started, so it receives the same
        // extras.
        ActivityController<LocalApkActivity> picker = Robolectric.buildActivity(LocalApkActivity.class,
                nextStarted(LocalApkActivity.class.getName())).setup();
        opened.add(picker);
        RecyclerView apks = picker.get().findViewById(R.id.rv_apk);
        Hosted.waitFor(() -> apks.getAdapter().getItemCount() == 1);
        // RecyclerView creates no view holders until it is laid out, so the list is first measured
        // and laid out at 1080 by 1920.
        apks.measure(0, 0);
        apks.layout(0, 0, 1080, 1920);
        apks.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing an APK closes the picker, and the app then joins the grid before the add cell.
        assertTrue(picker.get().isFinishing());
        Hosted.waitFor(() -> names(main).contains("Debug"));
        assertEquals("添加", names(main).get(names(main).size() - 1));
    }

    @Test
    public void aBrokenApkIsReported() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.apk");
        // Three bytes are not a valid APK.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        MainActivity main = main();
        // Posts the selection event directly, skipping the picker.
        EventBus.getDefault().post(new SelectApkEvent("com.example.broken", broken.getPath()));
        Hosted.waitFor(() -> ShadowToast.shownToastCount() == 1);
        // One toast reports the failure, and the grid still holds its two apps plus the add cell.
        assertEquals(3, names(main).size());
    }

    @Test
    public void noApkOnStorageSaysSo() {
        ActivityController<LocalApkActivity> picker = Robolectric.buildActivity(LocalApkActivity.class).setup();
        opened.add(picker);
        TextView hint = picker.get().findViewById(R.id.tv_hint);
        // With no APK on storage, the hint reads 暂无数据.
        Hosted.waitFor(() -> "暂无数据".contentEquals(hint.getText()));
    }

    private void installOnDevice(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Each package's source APK is taken from target/test-apks and named by the lower-cased
        // label.
        info.applicationInfo.sourceDir = new File("target/test-apks/" + label.toLowerCase() + ".apk").getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the device-app list from the "+" cell and installs every app it shows. */
    private MainActivity chooseAllDeviceApps() {
        MainActivity main = main();
        Hosted.waitFor(() -> names(main).size() == 3);
        // Cell 3 is the add cell: the banner is at 0 and the two built-in apps at 1 and 2.
        Hosted.cell(main, 3).performClick();
        ActivityController<ListAppsActivity> list = Robolectric.buildActivity(ListAppsActivity.class,
                nextStarted(ListAppsActivity.class.getName())).setup();
        opened.add(list);
        ListView apps = list.get().findViewById(R.id.lv_apps);
        // Exactly the two packages installed through installOnDevice are listed.
        assertEquals(2, apps.getCount());
        apps.setItemChecked(0, true);
        apps.setItemChecked(1, true);
        list.get().findViewById(R.id.tv_install_selected).performClick();
        return main;
    }

    @Test
    public void chosenDeviceAppsJoinTheGrid() {
        installOnDevice("com.example.game1", "Game1");
        installOnDevice("com.example.game2", "Game2");
        MainActivity main = chooseAllDeviceApps();
        Hosted.waitFor(() -> names(main).containsAll(List.of("Game1", "Game2")));
    }

    @Test
    public void aFailedChoiceStillLetsTheOthersIntoTheGrid() {
        installOnDevice("com.example.game1", "Game1");
        installOnDevice("com.example.gone", "Gone");
        MainActivity main = chooseAllDeviceApps();
        // The test expects Game1 to arrive and the add cell to stay last, whatever happens to the
        // other choice.
        Hosted.waitFor(() -> names(main).contains("Game1"));
        assertEquals("添加", names(main).get(names(main).size() - 1));
    }

    @Test
    public void theGridTakesWhatThePresenterHandsIt() {
        MainActivity main = main();
        Hosted.waitFor(() -> names(main).size() == 3);
        ShaheHomeFragment home = (ShaheHomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // A null list still leaves the built-in apps shown.
        home.onAppsLoaded(null);
        Hosted.waitFor(() -> names(main).containsAll(List.of("MyApp", "Assistant")));
        // A list of MyApp and an EmptyAppData placeholder still ends as the two built-in apps and
        // the add cell, as the assertion below fixes.
        List<AppData> withPlaceholder = new ArrayList<>(List.of(PackageAppDataStorage.get().acquire("com.renyu.myapp", app), new EmptyAppData()));
        home.onAppsLoaded(withPlaceholder);
        Hosted.waitFor(() -> names(main).contains("Assistant"));
        assertEquals(List.of("MyApp", "Assistant", "添加"), names(main));
    }

    @Test
    public void theGridComesBackWhenItsViewIsRebuilt() {
        MainActivity main = main();
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        // Detaching and reattaching with commitNow destroys and rebuilds the fragment's view while
        // the fragment itself stays.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        // Runs the main-looper tasks due in the next three seconds before checking that the grid
        // refilled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Hosted.waitFor(() -> names(main).size() == 3);
    }

    @Test
    public void confirmedLongPressRemovesTheApp() {
        MainActivity main = main();
        Hosted.waitFor(() -> names(main).size() == 3);
        String first = names(main).get(0);
        // Long-pressing cell 1, the first app, opens a confirmation dialog.
        Hosted.cell(main, 1).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.pellanix.basecommonlib.R.id.tv_confirm).performClick();
        assertEquals(2, names(main).size());
        assertFalse(names(main).contains(first));
        // The app must also leave the virtual environment, where it is looked up by its
        // lower-cased name after the package prefix.
        assertNull(VirtualCore.get().getInstalledAppInfo("com.renyu." + first.toLowerCase(), 0));
    }
}
