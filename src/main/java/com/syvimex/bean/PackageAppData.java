/*
 * Reads an installed sandbox app's label and icon from its APK file once, in the constructor, and
 * returns them from the AppData getters. Unlike the default cell, it can be deleted.
 */
package com.syvimex.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.torvenix.shahe.remote.InstalledAppInfo;

/**
 * An app installed in the sandbox, with the name and icon read from its APK.
 */
public class PackageAppData extends AppData {
    public final String packageName;
    public final boolean fastOpen;
    private String name;
    private Drawable icon;

    public PackageAppData(Context context, InstalledAppInfo info) {
        packageName = info.packageName;
        fastOpen = info.fastOpen;
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo parses the APK without installing it. It returns null when the
        // file can't be read, which leaves name as the package name and icon null.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(info.apkPath, 0);
        name = packageName;
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // Both source paths must point at the APK so that loadLabel and loadIcon load
            // resources from the archive file.
            appInfo.sourceDir = info.apkPath;
            appInfo.publicSourceDir = info.apkPath;
            name = String.valueOf(appInfo.loadLabel(pm));
            icon = appInfo.loadIcon(pm);
        }
    }

    @Override
    public String getName(Context context) {
        return name;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public boolean canDelete() {
        return true;
    }
}
