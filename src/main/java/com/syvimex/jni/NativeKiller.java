/*
 * Declares JNI native methods and one Java helper that returns this process's name. The static
 * initializer parses the major part of Build.VERSION.RELEASE and discards the result, so its only
 * visible effect is a printed stack trace when parsing fails. log has an empty body.
 */
package com.syvimex.jni;

import android.app.ActivityManager;
import android.content.Context;

public class NativeKiller {
	static String nameStr = "com.syvimex.jni.NativeKiller";

	static {
        try {
            // For "10.0.1" the substring is "10"; a non-numeric release string throws
            // NumberFormatException, which is caught below.
            String systemVersion = android.os.Build.VERSION.RELEASE;
            if(systemVersion.contains(".")){
                int pointIndex = systemVersion.indexOf(".");
                systemVersion = systemVersion.substring(0, pointIndex);
            }
            Integer.parseInt(systemVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public static void log(int p) {
	}

	public static String getCurrentProcessName(Context context) {
		// Compares this pid with each running process and returns the first match's name, or null
		// when none matches.
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	public static native int initModel(String path);
	public static native String init(String path);
	public static native String sendCommand(String path);
	public static native void sendString(String path);
	public static native void sendPicture(byte[] path);

	public static native String recognizeimg(byte[] path);
	public static native String readDebugFile(String path);

	public static native int initDebug(String adbPath, int typeVersion);

}
