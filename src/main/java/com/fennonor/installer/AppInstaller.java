/*
 * Wraps the sandbox engine VirtualCore and PackageAppDataStorage. install passes an APK path and
 * the fastOpen flag to the engine, and loadApps turns each app the engine lists for user 0 into a
 * grid cell through getAppData.
 */
package com.fennonor.installer;

import android.content.Context;

import com.syvimex.bean.AppData;
import com.syvimex.bean.AppInfoLite;
import com.syvimex.utils.PackageAppDataStorage;
import com.torvenix.shahe.client.core.VirtualCore;
import com.torvenix.shahe.remote.InstallResult;
import com.torvenix.shahe.remote.InstalledAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs apps into the sandbox engine, removes them and lists them as grid cells.
 */
public class AppInstaller {
    private final Context context;

    public AppInstaller(Context context) {
        // Only the application context is kept, so this installer does not hold on to the activity
        // it was given.
        this.context = context.getApplicationContext();
    }

    public InstallResult install(AppInfoLite appInfo) {
        // The result carries isSuccess and the installed packageName; HomePresenterImpl reads
        // both.
        return VirtualCore.get().installPackage(appInfo.path, appInfo.fastOpen);
    }

    public boolean uninstall(String packageName, int userId) {
        return VirtualCore.get().uninstallPackage(packageName);
    }

    public AppData getAppData(String packageName) {
        return PackageAppDataStorage.get().acquire(packageName, context);
    }

    public List<AppData> loadApps() {
        List<AppData> apps = new ArrayList<>();
        // Only user 0 is listed, and the cells keep the order in which the engine returns the
        // apps.
        for (InstalledAppInfo info : VirtualCore.get().getInstalledApps(0)) {
            apps.add(getAppData(info.packageName));
        }
        return apps;
    }
}
