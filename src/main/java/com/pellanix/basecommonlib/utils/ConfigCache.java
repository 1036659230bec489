package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellanix.basecommonlib.BaseApplication;
import com.pellanix.basecommonlib.RemoteConfigUrls;

/**
 * The open-screen advert config (box_splash) that AdvertLoader fetched last time, kept across
 * starts. refresh reloads it from storage; getValue is "" until something was stored.
 */
public class ConfigCache {
    private static final String NAME = "config_cache";
    private static String value = "";

    public static void refresh() {
        value = preferences(BaseApplication.getInstance()).getString(RemoteConfigUrls.BOX_SPLASH_KEY, "");
    }

    public static String getValue() {
        return value;
    }

    static void save(Context context, String newValue) {
        value = newValue;
        preferences(context).edit().putString(RemoteConfigUrls.BOX_SPLASH_KEY, newValue).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
