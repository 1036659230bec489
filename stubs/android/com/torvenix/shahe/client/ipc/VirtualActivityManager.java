/*
 * Stand-in for the sandbox engine's activity manager (see VirtualCore): starts an installed
 * app's launch intent on the main thread and tells the UiCallback set for that app.
 */
package com.torvenix.shahe.client.ipc;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.torvenix.shahe.client.core.VirtualCore;

public class VirtualActivityManager {
    private static final VirtualActivityManager INSTANCE = new VirtualActivityManager();

    public static VirtualActivityManager get() {
        return INSTANCE;
    }

    public void startActivity(Intent intent, int userId) {
        new Handler(Looper.getMainLooper()).post(() -> start(intent, userId));
    }

    private void start(Intent intent, int userId) {
        String packageName = intent.getComponent().getPackageName();
        VirtualCore.UiCallback callback = VirtualCore.get().takeUiCallback(packageName);
        Context context = VirtualCore.get().getContext();
        try {
            try {
                context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (RuntimeException e) {
                if (callback != null) callback.onOpenFailed(packageName, userId);
                return;
            }
            if (callback != null) callback.onAppOpened(packageName, userId);
        } catch (RemoteException ignored) {
        }
    }
}
