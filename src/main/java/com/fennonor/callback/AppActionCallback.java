package com.fennonor.callback;

import com.pellanix.basecommonlib.callback.ResultCallback;

/**
 * The library's ResultCallback under the app's name: one result of type T.
 */
public interface AppActionCallback<T> extends ResultCallback<T> {
}
