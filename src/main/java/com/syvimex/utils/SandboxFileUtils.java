package com.syvimex.utils;

import android.os.Build;

public class SandboxFileUtils {

    /** The Android API level the sandboxed apps run on: the device's own. */
    public static int shaheAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }
}
