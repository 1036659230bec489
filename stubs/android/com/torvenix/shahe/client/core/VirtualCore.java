/*
 * Stand-in for the sandbox engine (a whole host program that runs other apps; not rebuilt here).
 * It installs an APK by reading it with the PackageManager and keeping a copy, keeps the list of
 * installed apps across starts, gives their launch intents and, through VirtualActivityManager,
 * starts them. It runs no app in a sandboxed process.
 */
package com.torvenix.shahe.client.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.torvenix.shahe.remote.InstallResult;
import com.torvenix.shahe.remote.InstalledAppInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VirtualCore {
    private static final VirtualCore INSTANCE = new VirtualCore();

    private Context context;
    private SharedPreferences installed;
    private final Map<String, UiCallback> uiCallbacks = new HashMap<>();

    public static VirtualCore get() {
        return INSTANCE;
    }

    public void startup(Context context) {
        this.context = context;
        installed = context.getSharedPreferences("shahe_installed", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public synchronized InstallResult installPackage(String apkPath, boolean fastOpen) {
        InstallResult result = new InstallResult();
        PackageInfo info = apkPath == null ? null : context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            result.error = "not an APK: " + apkPath;
            return result;
        }
        File copy = new File(context.getFilesDir(), "shahe/" + info.packageName + ".apk");
        try {
            copy.getParentFile().mkdirs();
            Files.copy(new File(apkPath).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            result.error = e.toString();
            return result;
        }
        installed.edit().putString(info.packageName, (fastOpen ? "1" : "0") + copy.getPath()).commit();
        result.packageName = info.packageName;
        result.isSuccess = true;
        return result;
    }

    public synchronized boolean uninstallPackage(String packageName) {
        InstalledAppInfo info = getInstalledAppInfo(packageName, 0);
        if (info == null) {
            return false;
        }
        new File(info.apkPath).delete();
        installed.edit().remove(packageName).commit();
        return true;
    }

    public synchronized InstalledAppInfo getInstalledAppInfo(String packageName, int flags) {
        String value = installed.getString(packageName, null);
        return value == null ? null : new InstalledAppInfo(packageName, value.substring(1), value.startsWith("1"));
    }

    public synchronized List<InstalledAppInfo> getInstalledApps(int flags) {
        List<InstalledAppInfo> apps = new ArrayList<>();
        for (String packageName : installed.getAll().keySet()) {
            apps.add(getInstalledAppInfo(packageName, flags));
        }
        return apps;
    }

    /** The installed app's first activity, or null when the app is not installed or has none. */
    public Intent getLaunchIntent(String packageName, int userId) {
        InstalledAppInfo info = getInstalledAppInfo(packageName, 0);
        PackageInfo packageInfo = info == null ? null
                : context.getPackageManager().getPackageArchiveInfo(info.apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo == null || packageInfo.activities == null || packageInfo.activities.length == 0) {
            return null;
        }
        ActivityInfo activity = packageInfo.activities[0];
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(packageName, activity.name);
    }

    public void setUiCallback(Intent launchIntent, UiCallback callback) {
        uiCallbacks.put(launchIntent.getComponent().getPackageName(), callback);
    }

    public UiCallback takeUiCallback(String packageName) {
        return uiCallbacks.remove(packageName);
    }

    /** The engine would compile the app's code ahead of its first start; the stand-in has none to compile. */
    public void optimizePackage(String packageName) {
    }

    public interface UiCallback {
        void onAppOpened(String packageName, int userId) throws RemoteException;

        void onOpenFailed(String packageName, int userId) throws RemoteException;
    }
}
