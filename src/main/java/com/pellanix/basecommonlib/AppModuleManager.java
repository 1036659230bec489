/*
 * Runs every feature module's lifecycle through one object. onAttach asks ModuleConfigLoader for
 * the registrars named in manifest meta-data, and each registrar fills the shared module and
 * callback lists. onAttach, onCreate and onDestroy are then forwarded to the modules in list
 * order. onAttach has to come first; before it both lists are empty, so onCreate and onDestroy do
 * nothing.
 */
package com.pellanix.basecommonlib;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppModuleManager implements AppModule {
    private List<AppModule> modules = new ArrayList<>();
    private List<ModuleRegistrar> moduleConfigs;
    private List<Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        ModuleConfigLoader loader = new ModuleConfigLoader(context);
        moduleConfigs = loader.getModuleConfigs();

        if (moduleConfigs != null && !moduleConfigs.isEmpty()) {
            for (ModuleRegistrar moduleRegistrar : moduleConfigs) {
                // Every registrar appends to the same two lists, so modules run in registrar order
                // and then in the order each registrar added them.
                moduleRegistrar.registerModules(context, modules);
                moduleRegistrar.registerLifecycleCallbacks(context, lifecycleCallbacks);
            }
        }

        if (modules != null && !modules.isEmpty()) {
            for (AppModule module : modules) {
                module.onAttach(context);
            }
        }
    }


    @Override
    public void onCreate(Application application) {
        if (modules != null && !modules.isEmpty()) {
            for (AppModule module : modules) {
                module.onCreate(application);
            }
        }
        // Callbacks are registered here rather than in onAttach because registering needs an
        // Application, and onAttach receives only a Context.
        if (!lifecycleCallbacks.isEmpty()) {
            for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
                application.registerActivityLifecycleCallbacks(callbacks);
            }
        }


    }

    @Override
    public void onDestroy(Application application) {
        if (modules != null && !modules.isEmpty()) {
            for (AppModule module : modules) {
                module.onDestroy(application);
            }
        }

        // Unregisters the same instances that onCreate registered, so the list must not change
        // between the two calls.
        if (!lifecycleCallbacks.isEmpty()) {
            for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
                application.unregisterActivityLifecycleCallbacks(callbacks);
            }
        }
    }
}
