package com.torvenix.pellanix;

import android.app.Application;
import android.content.Context;

import com.pellanix.basecommonlib.AppConfig;
import com.pellanix.basecommonlib.AppModule;
import com.pellanix.basecommonlib.ModuleRegistrar;
import com.torvenix.shahe.client.core.VirtualCore;

import java.util.List;

/**
 * The app's module, named in the manifest meta-data: on attach it starts the sandbox engine,
 * on create it selects the environment.
 */
public class AppStartupModule implements ModuleRegistrar, AppModule {

    @Override
    public void registerModules(Context context, List<AppModule> modules) {
        modules.add(this);
    }

    @Override
    public void registerLifecycleCallbacks(Context context, List<Application.ActivityLifecycleCallbacks> callbacks) {
    }

    @Override
    public void onAttach(Context context) {
        VirtualCore.get().startup(context);
    }

    @Override
    public void onCreate(Application application) {
        AppConfig.setEnvironment(AppConfig.environmentMode);
    }

    @Override
    public void onDestroy(Application application) {
    }
}
