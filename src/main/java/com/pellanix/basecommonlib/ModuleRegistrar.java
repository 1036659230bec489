/*
 * Implemented by classes named in manifest meta-data; each adds its modules and activity lifecycle
 * callbacks to the lists AppModuleManager passes in.
 */
package com.pellanix.basecommonlib;

import android.app.Application;
import android.content.Context;

import java.util.List;

public interface ModuleRegistrar {

    void registerModules(Context context, List<AppModule> modules);


    void registerLifecycleCallbacks(Context context, List<Application.ActivityLifecycleCallbacks> callbacks);
}
