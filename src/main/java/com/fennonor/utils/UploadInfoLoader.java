package com.fennonor.utils;

import com.pellanix.basecommonlib.callback.ResultCallback;
import com.pellanix.basecommonlib.entity.GVUploadInfo;
import com.pellanix.basecommonlib.net.HttpClient;
import com.pellanix.basecommonlib.net.RxTransformers;

/**
 * Fetches a user's cloud-archive credentials from the API server; the callback gets null when
 * that fails.
 */
public class UploadInfoLoader {

    public static void load(ResultCallback<GVUploadInfo> callback, String userId) {
        HttpClient.getInstance().getApi().getUploadInfo(userId)
                .compose(RxTransformers.ioMain())
                .subscribe(response -> callback.onResult(response.getContent()),
                        throwable -> callback.onResult(null));
    }
}
