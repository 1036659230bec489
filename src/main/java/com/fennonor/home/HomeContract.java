package com.fennonor.home;

import android.app.Activity;

import com.syvimex.bean.AppData;
import com.syvimex.bean.AppInfoLite;

import java.util.List;

/**
 * The home grid: the view shows the sandbox's apps, the presenter loads, installs and deletes them.
 */
public interface HomeContract {

    interface HomeView {
        Activity getHostActivity();

        void setPresenter(HomePresenter presenter);

        void onAppsLoaded(List<AppData> apps);

        void onLoadError(Throwable throwable);

        void onLoadingFinished();

        void onPackageRemoved(AppInfoLite packageNameInfo);

        /** A single install is done; null when it failed. */
        void onAppAdded(AppData appData);

        void onAppDeleted(AppData data);

        /** One install of a batch is done; position is its place in the batch. */
        void onAppLaunched(AppData data, String packageName, int position);
    }

    interface HomePresenter {
        void loadApps();

        /**
         * Installs the app in the background; position -1 is a single install, 0 and up its
         * place in a batch. placeholder is the cell shown meanwhile, or null.
         */
        void installApp(AppData placeholder, AppInfoLite appInfo, int position);

        void deleteApp(AppData data);
    }
}
