/*
 * Presenter for the home grid that runs AppInstaller work through VUiKit.defer and reports each
 * outcome to the view. The constructor registers the presenter with both the view and
 * AppInstallManager, so AppInstallManager.refresh reaches loadApps of the most recently built
 * presenter. The installer is created on first use from the view's host activity, so
 * getHostActivity must already return one when loadApps or installApp first runs.
 */
package com.fennonor.home;

import com.fennonor.home.mvp.contract.EmptyAppData;
import com.fennonor.install.AppInstallManager;
import com.fennonor.installer.AppInstaller;
import com.syvimex.bean.AppData;
import com.syvimex.bean.AppInfoLite;
import com.syvimex.interfaces.VUiKit;
import com.torvenix.shahe.remote.InstallResult;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads and installs the sandbox's apps in the background and answers on the main thread through
 * the view's callbacks. Created with its view, it hands itself to the view and to AppInstallManager.
 */
public class HomePresenterImpl implements HomeContract.HomePresenter {
    private final HomeContract.HomeView view;
    private AppInstaller installer;

    public HomePresenterImpl(HomeContract.HomeView view) {
        this.view = view;
        view.setPresenter(this);
        AppInstallManager.attach(this);
    }

    /**
     * Built once and reused; it keeps only the application context of the host activity.
     */
    private AppInstaller installer() {
        if (installer == null) {
            installer = new AppInstaller(view.getHostActivity());
        }
        return installer;
    }

    @Override
    public void loadApps() {
        AppInstaller appInstaller = installer();
        VUiKit.defer().when((Callable<List<AppData>>) appInstaller::loadApps)
                .done(apps -> {
                    // onLoadingFinished follows only a successful load; a failure goes to
                    // onLoadError alone.
                    view.onAppsLoaded(apps);
                    view.onLoadingFinished();
                })
                .fail(view::onLoadError);
    }

    @Override
    public void installApp(AppData placeholder, AppInfoLite appInfo, int position) {
        AppInstaller appInstaller = installer();
        VUiKit.defer().when((Callable<AppData>) () -> {
            InstallResult result = appInstaller.install(appInfo);
            // A failed install becomes a null result instead of an exception, so done still runs.
            return result.isSuccess ? appInstaller.getAppData(result.packageName) : null;
        }).done(data -> {
            // Single install (position -1): onAppAdded gets the data or null. Batch item at
            // position 2: a success goes only to onAppLaunched; a failure calls onAppAdded(null)
            // and then onAppLaunched with an EmptyAppData, so the batch slot is still filled.
            if (data == null || position < 0) {
                view.onAppAdded(data);
            }
            if (position >= 0) {
                view.onAppLaunched(data != null ? data : new EmptyAppData(), appInfo.packageName, position);
            }
        });
    }

    @Override
    public void deleteApp(AppData data) {
        // Only informs the view; nothing is uninstalled here.
        view.onAppDeleted(data);
    }
}
