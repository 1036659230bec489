package com.syvimex.bean;

/**
 * An app to install into the sandbox: its package, its APK file, its label and whether it may
 * start without optimizing first.
 */
public class AppInfoLite {
    public final String packageName;
    public final String path;
    public final String label;
    public final boolean fastOpen;

    public AppInfoLite(String packageName, String path, String label, boolean fastOpen) {
        this.packageName = packageName;
        this.path = path;
        this.label = label;
        this.fastOpen = fastOpen;
    }
}
