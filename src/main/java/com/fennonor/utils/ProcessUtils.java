package com.fennonor.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The sandbox runs each app in a process of its own, named "<package>:p<index>".
 */
public class ProcessUtils {

    /** The first index whose process is not running: where the next app will run. */
    public static int getProcessIndex(Context context, String packageName) {
        int index = 0;
        while (isProcessRunning(context, packageName + ":p" + index)) {
            index++;
        }
        return index;
    }

    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (processName.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
