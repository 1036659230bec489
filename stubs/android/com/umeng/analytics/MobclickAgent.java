/*
 * Stand-in for Umeng's MobclickAgent (an analytics service). The served umsdk:common AAR does not
 * load under Robolectric (its old bytecode fails verification once instrumented), so this one
 * only logs the page visits it is told about.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onResume(Context context) {
        Log.i("MobclickAgent", "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("MobclickAgent", "pause " + context.getClass().getSimpleName());
    }
}
