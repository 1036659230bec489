/*
 * Finds module registrars declared in this app's manifest meta-data and creates them by
 * reflection. Every meta-data entry whose value is the string "IModuleConfig" has its key treated
 * as a fully qualified class name. Each failure, whether the package lookup, a missing class or a
 * failed construction, is rethrown unchecked, so one bad entry stops startup.
 */
package com.pellanix.basecommonlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class ModuleConfigLoader {

    private static final String MODULE_CONFIG_KEY = "IModuleConfig";

    private final Context context;

    public ModuleConfigLoader(Context context) {
        this.context = context;
    }


    public List<ModuleRegistrar> getModuleConfigs() {
        List<ModuleRegistrar> modules = new ArrayList<>();

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                for (String key : appInfo.metaData.keySet()) {
                    // For example, key "com.x.Reg" with value "IModuleConfig" yields a new
                    // com.x.Reg. Entries with any other value are skipped, and results follow the
                    // key set's iteration order, which is not sorted here.
                    if (MODULE_CONFIG_KEY.equals(appInfo.metaData.get(key))) {
                        modules.add(instantiateModule(key));
                    }
                }
            }

            return modules;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("解析Application失败", e);
        }
    }


    private static ModuleRegistrar instantiateModule(String className) {
        Class<?> clazz;

        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }

        try {
            // newInstance needs an accessible no-argument constructor, and the cast throws
            // ClassCastException if the class does not implement ModuleRegistrar.
            return (ModuleRegistrar) clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
