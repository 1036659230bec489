/*
 * Screen that stands between a tap and the start of a package inside VirtualCore. startAdvActivity
 * packs the package, user id, launch intent and delay into extras; onCreate then launches right
 * away or after an Rx timer, and launchVirtualApp resolves the launch intent and stored app data
 * and registers a UI callback that finishes this screen once the virtual app opens or fails.
 * prepareLaunch schedules a 12-second start-status report and hands launchGame to
 * VUiKit.defer().when; launchGame starts the activity, sets launched and finishes. The permission
 * checks all lead back to checkStoragePermission, and onResume retries the launch when the user
 * comes back without it having happened.
 */
package com.fennonor.home.mvp.ui.activity.adv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;

import com.syvimex.FinishInfo;
import com.syvimex.bean.PackageAppData;
import com.syvimex.interfaces.VUiKit;
import com.syvimex.utils.PackageAppDataStorage;
import com.torvenix.pellanix.mvp.ui.activity.base.SyvimexActivity;
import com.torvenix.shahe.client.core.VirtualCore;
import com.torvenix.shahe.client.ipc.VirtualActivityManager;
import com.fennonor.callback.AppActionCallback;
import com.fennonor.utils.PermissionUtils;
import com.fennonor.utils.ProcessUtils;
import com.fennonor.home.mvp.ui.service.CenterService;
import com.fennonor.widgets.dialog.TipDialog;
import com.renyu.renyubox.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseAdvActivity  extends SyvimexActivity {

    /**
     * Extra keys shared by startAdvActivity and the readers in onCreate and launchVirtualApp;
     * renaming one side alone breaks the handoff.
     */
    private static final String MODEL_ARGUMENT_KEY = "MODEL_ARGUMENT";
    private static final String INTENT_KEY = "KEY_INTENT";
    private static final String USER_KEY = "KEY_USER";
    private static final String POSITION_KEY = "KEY_POSITION";
    private static final String SKIPTIME_KEY = "KEY_SKIPTIME";
    /**
     * These three are read from extras in onCreate before super.onCreate runs, with defaults of -1
     * for sourceType and 1 for overTime.
     */
    protected String sourceName ;
    protected int sourceType ;
    protected int overTime ;
    private PackageAppData appData;
    protected String modelPackage;
    protected String appName;
    protected String appId;
    /**
     * Set by launchVirtualApp; onResume and every dialog handler act only while it is non-null.
     */
    Intent launchIntent;
    /**
     * Registered against the launch intent in launchVirtualApp; both outcomes close this screen.
     */
    private final VirtualCore.UiCallback virtualListener = new VirtualCore.UiCallback() {
        @Override
        public void onAppOpened(String packageName, int userId) throws RemoteException {
            finish();
        }

        @Override
        public void onOpenFailed(String packageName, int userId) throws RemoteException {
            finish();
        }
    };
    int userId;
    /**
     * Counts onResume calls; the first one follows creation, so only a later one, such as after
     * coming back from a settings screen, can retry the launch.
     */
    int resumeCount;
    /**
     * Set only in launchGame after the start call, which stops onResume from retrying once the app
     * has been started.
     */
    boolean launched;
    /**
     * Held only for the delayed launch so onDestroy can cancel it; the status-check timer is not
     * stored.
     */
    private Disposable skipTimer;

    /**
     * Opens clazz only when VirtualCore returns a launch intent for the package and user;
     * otherwise, or if any step throws, nothing happens. NEW_TASK lets a non-activity context
     * start it. The optional bundle is merged last, so a key in it matching a fixed key replaces
     * that value.
     */
    public static void startAdvActivity(Context context, String modelPackage , int userId, int position, Class<?> clazz, Bundle bundle , int skipTime){
        try {
            Intent intent = VirtualCore.get().getLaunchIntent(modelPackage, userId);
            if (intent != null) {
                Intent advIntent = new Intent(context, clazz);
                advIntent.putExtra(MODEL_ARGUMENT_KEY,modelPackage);
                advIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                advIntent.putExtra(INTENT_KEY, intent);
                advIntent.putExtra(USER_KEY, userId);
                advIntent.putExtra(SKIPTIME_KEY,skipTime);
                advIntent.putExtra(POSITION_KEY,position);
                if (bundle!=null){
                    advIntent.putExtras(bundle);
                }
                context.startActivity(advIntent);
            }
        } catch (Exception ignored) { }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sourceType = getIntent().getIntExtra("adv_sourceType" , -1);
        overTime = getIntent().getIntExtra("adv_overTime" , 1);
        sourceName = getIntent().getStringExtra("adv_sourceName");
        modelPackage = getIntent().getStringExtra(MODEL_ARGUMENT_KEY);
        appName = getIntent().getStringExtra("appName");
        appId = getIntent().getStringExtra("appId");
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        launched = false;
        // Delay in seconds; 0, also the default when absent, launches at once, while e.g. 3 runs
        // onSkipTimeout on the main thread three seconds after creation.
        int skipTime = getIntent().getIntExtra(SKIPTIME_KEY,0);
        if (skipTime==0) {
            launchVirtualApp();
        }else {
            skipTimer = Flowable.timer(skipTime, TimeUnit.SECONDS)
                    .onBackpressureBuffer()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSkipTimeout);
        }
    }

    private void onSkipTimeout(Long aLong) throws Exception {
        launchVirtualApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // Retries only when nothing has launched, the launch data were resolved and this is at
        // least the second resume.
        if (!launched&&launchIntent!=null&&appData!=null&&resumeCount>1){
            checkStoragePermission(launchIntent,userId);
        }
    }

    protected void launchVirtualApp(){
        userId = getIntent().getIntExtra(USER_KEY, -1);
        // A null result means no stored data for the package: only a log line is written and the
        // launch stops here.
        appData= PackageAppDataStorage.get().acquire(modelPackage, this);
        String appPath = getIntent().getStringExtra("apkpath");
        launchIntent = VirtualCore.get().getLaunchIntent(modelPackage, userId);
        if (launchIntent != null) {
            // Overwrites the intent stored by startAdvActivity with the freshly resolved one.
            getIntent().putExtra(INTENT_KEY, launchIntent);
            VirtualCore.get().setUiCallback(launchIntent,virtualListener);
        }
        if (appData == null) {
            Log.i("janus_test", "init: 添加app pkg "+modelPackage+" apkpath "+appPath);
        } else {
            prepareLaunch(launchIntent, userId);
        }
    }

    /**
     * Needs API 23 for Settings.canDrawOverlays. Returns false after showing the tip dialog, whose
     * confirm button opens the overlay settings and whose cancel button goes on to
     * checkStoragePermission.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkOverlayPermission(){
        if (!Settings.canDrawOverlays(this)) {
            showOverlayTipDialog(this::openOverlaySettings);
            return false;
        }else {
            return true;
        }
    }

    private void openOverlaySettings(Object o){
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        // Request code 10 has no result handler here; coming back instead triggers onResume, which
        // retries the launch if still needed.
        startActivityForResult(intent, 10);
    }

    /**
     * The cancel button continues toward launching and the confirm button runs the callback; both
     * dismiss the dialog.
     */
    private void showTipDialog(String message , AppActionCallback callback){
        TipDialog confirmDialog = new TipDialog(this, true, message);
        confirmDialog.show();
        confirmDialog.getCancelButton().setOnClickListener(v -> onDialogLaunchClick(confirmDialog, v));
        confirmDialog.getConfirmButton().setOnClickListener(v -> onDialogConfirmClick(callback, confirmDialog, v));
    }

    private void onDialogLaunchClick(TipDialog confirmDialog, View v) {
        if (launchIntent!=null){
            checkStoragePermission(launchIntent,userId);
        }
        confirmDialog.dismiss();
    }

    private static void onDialogConfirmClick(AppActionCallback callback, TipDialog confirmDialog, View v) {
        callback.onResult("");
        confirmDialog.dismiss();
    }

    /**
     * Shared by the overlay, security, auto-start and background checks, which differ only in the
     * confirm action passed in.
     */
    private void showOverlayTipDialog(AppActionCallback callback){
        TipDialog confirmDialog = new TipDialog(this, true,
                "您还未开启八门神器悬浮球权限，为了更好的MOD管理器使用体验，请确认开启");
        confirmDialog.show();
        confirmDialog.getCancelButton().setOnClickListener(v -> onOverlayTipLaunchClick(confirmDialog, v));
        confirmDialog.getConfirmButton().setOnClickListener(v -> onOverlayTipConfirmClick(callback, confirmDialog, v));
    }

    private void onOverlayTipLaunchClick(TipDialog confirmDialog, View v) {
        if (launchIntent!=null){
            checkStoragePermission(launchIntent,userId);
        }
        confirmDialog.dismiss();
    }

    private static void onOverlayTipConfirmClick(AppActionCallback callback, TipDialog confirmDialog, View v) {
        callback.onResult("");
        confirmDialog.dismiss();
    }

    /**
     * With permission granted it goes straight to the storage check; otherwise the dialog offers
     * the permission settings or launching anyway.
     */
    public void checkSecurityPermission(){
        if (PermissionUtils.isPermissionGranted(this)) {
            if (launchIntent!=null){
                checkStoragePermission(launchIntent,userId);
            }
        }else {
            showOverlayTipDialog(this::requestSecurityPermission);
        }
    }

    private void requestSecurityPermission(Object o){
        PermissionUtils.openPermissionSettings(this);
    }

    /**
     * Same flow as checkSecurityPermission, but the confirm action starts a fixed external
     * package's entry activity.
     */
    private void checkAutoStartPermission(){
        if (PermissionUtils.isPermissionGranted(this)) {
            if (launchIntent!=null){
                checkStoragePermission(launchIntent,userId);
            }
        }else {
            showOverlayTipDialog(this::openSecurityCenter);
        }
    }

    /**
     * If starting that activity throws, this app's details settings screen is opened instead.
     */
    private void openSecurityCenter(Object o){
        try {
            Intent appIntent = getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
            startActivity(appIntent);
        }catch (Exception e){
            openAppDetailsSettings();
        }
    }

    private void openAppDetailsSettings() {
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 9 the details screen is opened by action and package URI; the older branch
            // names the settings class directly. Any failure is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
            }
            startActivity(localIntent);
        } catch (Exception e) {}
    }

    public void checkBackgroundPermission(){
        if (PermissionUtils.isPermissionGranted(this)){
            if (launchIntent!=null){
                checkStoragePermission(launchIntent,userId);
            }
        }else {
            showOverlayTipDialog(this::requestBackgroundPermission);
        }
    }

    private void requestBackgroundPermission(Object o){
        PermissionUtils.openPermissionSettings(this);
    }

    /**
     * Both outcomes can reach prepareLaunch: granted permission goes straight there and the
     * negative button calls it anyway, while the positive button opens app settings with request
     * code 125, after which onResume may retry.
     */
    private void checkStoragePermission(Intent launchIntent , int userId){
        if (EasyPermissions.hasPermissions(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            prepareLaunch(launchIntent, userId);
        }else {
            new AppSettingsDialog.Builder(this, "如果没有存储权限，将无法使用悬浮球功能，请打开设置界面修改权限。")
                    .setTitle("权限要求")
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.no), (dialog, which) -> onStoragePermissionRationale(launchIntent, userId, dialog, which))
                    .setRequestCode(125)
                    .build()
                    .show();
        }
    }

    private void onStoragePermissionRationale(Intent launchIntent, int userId, DialogInterface dialog, int which) {
        prepareLaunch(launchIntent, userId);
    }

    /**
     * The status check is scheduled before the launch work is queued, so its 12 seconds count from
     * here however long the launch takes.
     */
    private void prepareLaunch(Intent launchIntent, int userId){
        int index = ProcessUtils.getProcessIndex(this, getPackageName());
        scheduleStartStatusCheck(appId,appName,modelPackage,index);
        VUiKit.defer().when(()->{
            launchGame(launchIntent,userId);
        });
    }

    /**
     * Unless the app data allow a fast open, optimizePackage runs first and its errors are only
     * printed. The step is padded to at least 500 ms: if optimizing took 120 ms the thread sleeps
     * 380 ms, and if it took 700 ms there is no sleep.
     */
    private void launchGame( Intent launchIntent, int userId) {
        long time = System.currentTimeMillis();
        if (!appData.fastOpen) {
            try {
                VirtualCore.get().optimizePackage(appData.packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long delta = System.currentTimeMillis() - time;
        if (delta < 500L) {
            try {
                Thread.sleep(500L - delta);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        VirtualActivityManager.get().startActivity(launchIntent,userId);
        launched = true;
        finish();
    }

    /**
     * The subscription is not kept, so the report still fires after this screen has finished.
     */
    @SuppressLint("CheckResult")
    private void scheduleStartStatusCheck(String appId , String appName, String packageName, int index) {
        Flowable.timer(12, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> reportStartStatus(index,appId,appName,packageName,aLong));
    }

    /**
     * Nothing is reported while CenterService has no pixelService. Success means a process named
     * this package plus ":p" and the index is running, e.g. "pkg:p2" for index 2.
     */
    private void reportStartStatus(int index, String appId, String appName, String packageName, Long aLong) throws Exception {
        if (CenterService.pixelService == null) return;
        if (ProcessUtils.isProcessRunning(this,getPackageName()+":p"+index)){
            Log.i("janus_test", "64 startGameStatus: 启动成功");
            CenterService.pixelService.startAppSuccess(appId,appName,packageName);
        }else {
            Log.i("janus_test", "64 startGameStatus: 启动失败");
            CenterService.pixelService.startAppFialed(appId,appName,packageName);
        }
    }

    @Subscribe
    public void finishEvent(FinishInfo info){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event reaches a destroyed activity, and the pending delayed
        // launch is cancelled.
        EventBus.getDefault().unregister(this);
        if (skipTimer != null) {
            skipTimer.dispose();
        }
        super.onDestroy();
    }
}
