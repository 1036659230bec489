package com.pellanix.basecommonlib;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's Application. It drives the module system through the app's life: the
 * registrars named in the manifest are found on attach, their modules get onCreate, and
 * onDestroy when the process terminates.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    private final AppModuleManager moduleManager = new AppModuleManager();

    public static Application getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        AppConfig.currentApplication = this;
        moduleManager.onAttach(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        moduleManager.onCreate(this);
    }

    @Override
    public void onTerminate() {
        moduleManager.onDestroy(this);
        super.onTerminate();
    }
}
