/*
 * Stores booleans in the private "syvimex_preferences" file. apply updates memory at once and
 * writes to disk in the background.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;

import com.pellanix.basecommonlib.BaseApplication;

/**
 * The app's shared preferences.
 */
public class PreferenceUtils {
    private static final String NAME = "syvimex_preferences";

    public static void putBoolean(String key, boolean value) {
        BaseApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
