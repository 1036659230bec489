package com.fennonor.home;

import android.app.Activity;

import com.fennonor.install.AppInstallManager;
import com.torvenix.shahe.client.core.VirtualCore;

/**
 * Run once the home screen is up: when the sandbox engine has started, the grid is loaded,
 * otherwise the view gets the error.
 */
public class StartupChecker {
    private final HomeContract.HomeView view;
    private final Activity activity;

    public StartupChecker(HomeContract.HomeView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void check() {
        if (VirtualCore.get().getContext() == null) {
            view.onLoadError(new IllegalStateException("沙盒引擎未启动"));
            return;
        }
        AppInstallManager.refresh(activity);
    }
}
