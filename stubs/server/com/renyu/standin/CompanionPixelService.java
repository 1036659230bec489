/*
 * Stand-in for the companion app's one-pixel service (another program): a binder that records
 * each call CenterService and the open screens make, bound in the host under the companion's
 * component names.
 */
package com.renyu.standin;

import android.app.Application;
import android.content.ComponentName;

import com.fennonor.aidl.IOnePixelService;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompanionPixelService extends IOnePixelService.Stub {
    public static final String PACKAGE = "com.drasalia.joke.pellanix";
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /** Makes binds to the companion's one-pixel services reach this binder. */
    public CompanionPixelService bindIn(Application application) {
        for (String name : new String[]{"com.fennonor.aidl.service64.BmOnePixelService", "com.fennonor.aidl.OnePixelService"}) {
            Shadows.shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(PACKAGE, name), this);
        }
        return this;
    }

    @Override
    public void connectSuccess(int versionCode, String versionName) {
        calls.add("connectSuccess " + versionCode + " " + versionName);
    }

    @Override
    public void delSuccess(String packageName) {
        calls.add("delSuccess " + packageName);
    }

    @Override
    public void delFialed(String packageName) {
        calls.add("delFialed " + packageName);
    }

    @Override
    public void addSuccess(String packageName, String path) {
        calls.add("addSuccess " + packageName);
    }

    @Override
    public void addFialed(String packageName, String path) {
        calls.add("addFialed " + packageName);
    }

    @Override
    public void startAppSuccess(String appId, String appName, String packageName) {
        calls.add("startAppSuccess " + packageName);
    }

    @Override
    public void startAppFialed(String appId, String appName, String packageName) {
        calls.add("startAppFialed " + packageName);
    }
}
