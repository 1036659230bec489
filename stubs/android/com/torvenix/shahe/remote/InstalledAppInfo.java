/*
 * Stand-in for the sandbox engine's InstalledAppInfo (the engine is a host program for other
 * apps and is not rebuilt here): an app installed in the sandbox and its APK copy.
 */
package com.torvenix.shahe.remote;

public class InstalledAppInfo {
    public final String packageName;
    public final String apkPath;
    public final boolean fastOpen;

    public InstalledAppInfo(String packageName, String apkPath, boolean fastOpen) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.fastOpen = fastOpen;
    }
}
