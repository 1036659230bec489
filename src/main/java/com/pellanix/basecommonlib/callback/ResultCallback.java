/*
 * Single-method callback that hands one result of type T back to the caller.
 */
package com.pellanix.basecommonlib.callback;

public interface ResultCallback<T> {
    void onResult(T t);
}
