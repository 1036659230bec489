/*
 * Keeps one process-wide cache of PackageAppData keyed by package name. acquire returns the cached
 * entry or loads one from VirtualCore's installed-app info. Only successful loads are stored, so a
 * missing package, or one asked for before VirtualCore has an instance, yields null and is loaded
 * again on the next call.
 */
package com.syvimex.utils;

import android.content.Context;

import com.syvimex.bean.PackageAppData;
import com.torvenix.shahe.client.core.VirtualCore;
import com.torvenix.shahe.remote.InstalledAppInfo;

import java.util.HashMap;
import java.util.Map;

public class PackageAppDataStorage {
    private static final PackageAppDataStorage STORAGE = new PackageAppDataStorage();

    private final Map<String, PackageAppData> packageDataMap = new HashMap<>();

    public static PackageAppDataStorage get() {
        return STORAGE;
    }

    public PackageAppData acquire(String packageName, Context context) {
        synchronized (packageDataMap) {
            PackageAppData data = packageDataMap.get(packageName);
            if (data == null) {
                // loadAppData runs while acquire holds the map's lock. Its own synchronized block
                // re-enters that same monitor, which Java allows, so the lookup and the insert
                // happen under one lock.
                data = loadAppData(packageName, context);
            }
            return data;
        }
    }

    private PackageAppData loadAppData(String packageName, Context context) {
        // Returns null when VirtualCore.get() gives no instance, and nothing is cached in that case.
        if (VirtualCore.get() == null){
            return null;
        }
        InstalledAppInfo info = VirtualCore.get().getInstalledAppInfo(packageName, 0);
        if (info != null) {
            PackageAppData data = new PackageAppData(context, info);
            synchronized (packageDataMap) {
                packageDataMap.put(packageName, data);
                return data;
            }
        }
        return null;
    }
}
