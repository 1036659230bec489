package com.syvimex.interfaces;

import org.jdeferred.android.AndroidDeferredManager;

public class VUiKit {
    private static final AndroidDeferredManager DEFERRED_MANAGER = new AndroidDeferredManager();

    /** Runs work in the background; done callbacks come back on the main thread. */
    public static AndroidDeferredManager defer() {
        return DEFERRED_MANAGER;
    }
}
