/*
 * Lifecycle hooks that AppModuleManager forwards to every module registered through the manifest.
 */
package com.pellanix.basecommonlib;

import android.app.Application;
import android.content.Context;

public interface AppModule {

    void onAttach(Context context);

    void onCreate(Application application);

    void onDestroy(Application application);
}
