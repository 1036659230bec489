package com.pellanix.basecommonlib.entity;

/**
 * EventBus event: the APK file the user picked to install into the sandbox.
 */
public class SelectApkEvent {
    private final String packName;
    private final String path;

    public SelectApkEvent(String packageName, String apkPath) {
        this.packName = packageName;
        this.path = apkPath;
    }

    public String getPackName() {
        return packName;
    }

    public String getPath() {
        return path;
    }
}
