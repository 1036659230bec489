package com.fennonor.install;

import android.app.Activity;

import com.fennonor.home.HomeContract;
import com.torvenix.shahe.client.core.VirtualCore;

/**
 * Removes apps from the sandbox and reloads the home grid through its presenter.
 */
public class AppInstallManager {
    private static HomeContract.HomePresenter presenter;

    public static void attach(HomeContract.HomePresenter homePresenter) {
        presenter = homePresenter;
    }

    public static void uninstall(String packageName) {
        VirtualCore.get().uninstallPackage(packageName);
    }

    /** Reloads the grid shown in the activity. */
    public static void refresh(Activity activity) {
        if (presenter != null) {
            presenter.loadApps();
        }
    }
}
