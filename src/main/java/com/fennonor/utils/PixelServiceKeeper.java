package com.fennonor.utils;

import android.os.Handler;
import android.os.Looper;

import com.fennonor.aidl.IOnePixelService;
import com.fennonor.home.mvp.ui.service.CenterService;

/**
 * Checks the companion's one-pixel service at an interval; once it has died the service is
 * dropped, so nothing more is sent to it.
 */
public class PixelServiceKeeper {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void start(long intervalMs, IOnePixelService service) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (service.asBinder().pingBinder()) {
                    handler.postDelayed(this, intervalMs);
                } else if (CenterService.pixelService == service) {
                    CenterService.pixelService = null;
                }
            }
        }, intervalMs);
    }
}
