/*
 * A mutable bean filled through its setters. ApkListAdapter reads the icon, package name and
 * version name to draw one list row.
 */
package com.pellanix.basecommonlib.utils;

import android.graphics.drawable.Drawable;

/**
 * One APK file found on storage.
 */
public class ApkFileInfo {
    /**
     * Set straight on the row's ImageView, so null leaves that row without an icon.
     */
    private Drawable icon;
    private String packageName;
    private String apkPath;
    private String versionName;
    private int versionCode;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
