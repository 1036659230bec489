/*
 * Reads facts about the running app from the package manager and manifest meta-data, starts an APK
 * install, finds the current process name, and turns the "UMENG_CHANNEL" meta-data value into a
 * numeric channel id string. getChannel is the shared source: getDxChannelId and isChannelValid
 * switch on what it returns, while getChannelId calls it but switches on a fixed name.
 * getChannelCode picks one of the two id tables by ChannelConfig.channelMode. Most failures end in
 * a fallback value ("", 0, null or "1") rather than an exception.
 */
package com.pellanix.basecommonlib.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.pellanix.basecommonlib.BaseApplication;

import java.io.File;

public class AppInfoUtils {
    /**
     * 获取versionName
     */
    public static String getVersionName(Context context) {
        // Starts as "" so that a lookup failure, which is caught below, still returns "" after a
        // log line.
        String versionName = "";
        try {
            // Flag 0 asks for the basic package info only, which is enough to read versionName.
            PackageInfo pi =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty versionName from the package info is normalised to "".
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            BmLogUtils.e("VersionInfo", "Exception" + e);
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        // Returns 0 when the lookup fails or the context is null, since both NameNotFoundException
        // and the NullPointerException from calling on a null context are caught.
        int vCode = 0;
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            vCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
        return vCode;
    }

    /**
     * 获取渠道名称
     */
    public static String getChannel(Context context) {
        // Stays null when the lookup fails or the meta-data has no "UMENG_CHANNEL" entry, since
        // Bundle.getString returns null for a missing key; getDxChannelId and isChannelValid map
        // that null to "" before switching on it.
        String channelName = null;
        try {
            // With no context, falls back to BaseApplication.getInstance(); if that is also null,
            // the method returns null without any lookup.
            if (context == null) {
                Application app = BaseApplication.getInstance();
                if (app != null)
                    channelName = app.getPackageManager()
                            .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                            .metaData.getString("UMENG_CHANNEL");
            } else {
                channelName = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channelName;
    }

    /**
     * 获取td app id
     */
    public static String getTdAppId(Context context) {
        // A null context yields "joke" without a lookup, while a failed lookup yields null because
        // the exception is swallowed.
        if (null == context) {
            return "joke";
        }
        String tdAppId = null;
        try {
            tdAppId = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("TD_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return tdAppId;
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, String fileSavePath) {
        // ACTION_VIEW with the package-archive MIME type asks the system to open the file at
        // fileSavePath as an APK; the method returns as soon as the activity is started.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(fileSavePath)),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static String getChannelId(Context context) {
        AppInfoUtils.getChannel(context);
        // 渠道名固定为"eoe"，读取到的渠道不参与判断
        String channelName = "eoe";
        int channelId;
        // Because channelName is fixed, this switch always takes the "eoe" case, so the method
        // returns "56" for every context.
        switch (channelName) {
            case "eoe":
                channelId = 56;
                break;
            case "nduo":
                channelId = 4;
                break;
            case "gfan":
                channelId = 5;
                break;
            case "lenovo":
                channelId = 6;
                break;
            case "myapp":
                channelId = 7;
                break;//应用宝
            case "chuizi":
                channelId = 15;
                break;
            case "baidu":
                channelId = 2;
                break;//百度
            case "appChina":
                channelId = 3;
                break;
            case "xiaomi":
                channelId = 8;
                break;//小米
            case "3GAndroid":
                channelId = 1;
                break;
            case "common":
                channelId = 9;
                break;
            case "huawei":
                channelId = 10;
                break;//华为
            case "meizu":
                channelId = 11;
                break;//魅族
            case "vivo":
                channelId = 12;
                break;//VIVO
            case "qihu360":
                channelId = 13;
                break;//360
            case "oppo":
                channelId = 14;
                break;//OPPO
            case "zol":
                channelId = 16;
                break;
            case "tpy":
                channelId = 17;
                break;
            case "uc":
                channelId = 18;
                break;//UC
            case "bmsq":
                channelId = 19;
                break;
            case "goapk":
                channelId = 20;
                break;
            case "joke":
                channelId = 21;
                break;
            case "kuan":
                channelId = 36;
                break;
            case "yunpc":
                channelId = 22;
                break;
            case "leidian":
                channelId = 33;
                break;
            // Names missing from the table map to 1.
            default:
                channelId = 1;
                break;//默认
        }
        // The id is returned as its decimal string, so 56 becomes "56".
        return String.valueOf(channelId);
    }

    /**
     * Maps a channel name to an id in the second table, which has extra entries such as "dx1" to
     * "dx85" (181 to 520); any name not listed, or no channel, maps to 1.
     */
    public static String getDxChannelId(Context context) {
        String channelName = AppInfoUtils.getChannel(context);
        int channelId;
        // Switching on a null String would throw NullPointerException, so a missing channel
        // becomes "", which falls to the default id 1. For example, channel "dx73" gives "508" and
        // "sougou" gives "105".
        switch (channelName == null ? "" : channelName) {
            case "myapp":
                channelId = 7;
                break;//应用宝
            case "baidu":
                channelId = 2;
                break;//百度
            case "xiaomi":
                channelId = 8;
                break;//小米
            case "common":
                channelId = 9;
                break;
            case "huawei":
                channelId = 10;
                break;//华为
            case "sougou":
                channelId = 105;
                break;//搜狗
            case "tsxiaomi":
                channelId = 373;
                break;
            case "joke":
                channelId = 21;
                break;
            case "kuan":
                channelId = 36;
                break;
            case "dx58":
                channelId = 356;
                break;
            case "meizu":
                channelId = 11;
                break;//魅族
            case "pellanix1":
                channelId = 49;
                break;
            case "dx9":
                channelId = 198;
                break;
            case "uc":
                channelId = 18;
                break;//UC
            case "bmsq":
                channelId = 19;
                break;
            case "qihu360":
                channelId = 13;
                break;//360
            case "bmf360":
                channelId = 116;
                break;
            case "myapptg":
                channelId = 143;
                break;
            case "mgdx4":
                channelId = 188;
                break;
            case "dx1":
                channelId = 181;
                break;
            case "dx2":
                channelId = 182;
                break;
            case "dx68":
                channelId = 384;
                break;
            case "dx69":
                channelId = 385;
                break;
            case "dx70":
                channelId = 386;
                break;
            case "dx71":
                channelId = 446;
                break;
            case "dx72":
                channelId = 447;
                break;
            case "dx73":
                channelId = 508;
                break;
            case "dx74":
                channelId = 509;
                break;
            case "dx75":
                channelId = 510;
                break;
            case "dx76":
                channelId = 511;
                break;
            case "dx77":
                channelId = 512;
                break;
            case "dx78":
                channelId = 513;
                break;
            case "dx79":
                channelId = 514;
                break;
            case "dx80":
                channelId = 515;
                break;
            case "dx81":
                channelId = 516;
                break;
            case "dx82":
                channelId = 517;
                break;
            case "dx83":
                channelId = 518;
                break;
            case "dx84":
                channelId = 519;
                break;
            case "dx85":
                channelId = 520;
                break;
            default:
                channelId = 1;
                break;//默认
        }
        return String.valueOf(channelId);
    }


    public static String getChannelCode(Context context) {
        // This initial value, always "56", is what gets returned when ChannelConfig.channelMode is
        // anything other than 1 to 4.
        String channelId = getChannelId(context);
        // Modes 1 and 4 use the manifest-driven table in getDxChannelId, while modes 2 and 3
        // recompute the fixed getChannelId value. For example, mode 4 with channel "dx9" returns
        // "198", and mode 2 returns "56".
        switch (ChannelConfig.channelMode) {
            case 1:
            case 4:
                channelId = getDxChannelId(context);
                break;
            case 2:
            case 3:
                channelId = getChannelId(context);
                break;
        }
        return channelId;
    }

    public static String getProcessName(Context context) {
        // Matches this process's pid against the running app processes. The first match gives the
        // name, and "" is returned when nothing matches.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return processName;
    }


    public static boolean isChannelValid(Context context) {
        String channelName = AppInfoUtils.getChannel(context);
        boolean isValid = true;
        // Only the listed dx names, "myapptg", "pellanix1" and "mgdx4" count as valid. Any other
        // name, or a missing channel turned into "", gives false. The initial true above is
        // overwritten on every path.
        switch (channelName == null ? "" : channelName) {
            case "dx1":
            case "dx2":
            case "dx9":
            case "dx58":
            case "dx68":
            case "dx69":
            case "dx70":
            case "dx71":
            case "dx72":
            case "dx73":
            case "dx74":
            case "dx75":
            case "dx76":
            case "dx77":
            case "dx78":
            case "dx79":
            case "dx80":
            case "dx81":
            case "dx82":
            case "dx83":
            case "dx84":
            case "dx85":
            case "myapptg":
            case "pellanix1":
            case "mgdx4":
                isValid = true;
                break;
            default:
                isValid = false;
                break;
        }
        return isValid;
    }
}
