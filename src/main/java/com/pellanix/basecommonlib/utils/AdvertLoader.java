/*
 * Requests the box_splash config entry on the io scheduler, Base64-decodes its value with
 * StringUtils.decodeValue and stores the text through ConfigCache.save.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;

import com.pellanix.basecommonlib.RemoteConfigUrls;
import com.pellanix.basecommonlib.net.HttpClient;

import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the open-screen advert config (box_splash) from the config server into ConfigCache.
 */
public class AdvertLoader {

    public static void load(Context context) {
        // There is no observeOn, so save runs on the io thread. On failure only a log line is
        // written, and ConfigCache keeps its previous value.
        HttpClient.getInstance().getApi().getSingleKeyBean(RemoteConfigUrls.BOX_SPLASH_KEY)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> ConfigCache.save(context, StringUtils.decodeValue(response.getContent().getValue())),
                        throwable -> BmLogUtils.e("AdvertLoader", "box_splash: " + throwable));
    }
}
