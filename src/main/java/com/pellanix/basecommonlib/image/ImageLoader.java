/*
 * Fetches an image over HTTP on the io scheduler, decodes it into a Bitmap and sets it on the
 * ImageView on the main thread. load builds the Rx chain, and fetch does the blocking request with
 * one shared OkHttpClient.
 */
package com.pellanix.basecommonlib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image from a URL into an ImageView; a failed load leaves the view as it is.
 */
public class ImageLoader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void load(Context context, String url, ImageView imageView) {
        // fromCallable runs fetch only at subscribe time, on the io thread. The empty error
        // consumer takes every failure, so none reaches RxJava's global error handler.
        Observable.fromCallable(() -> fetch(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imageView::setImageBitmap, throwable -> { });
    }

    private static Bitmap fetch(String url) throws Exception {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status and bytes BitmapFactory cannot decode both give null, and the throw
            // below turns either into the error branch. The response is closed once decoding ends.
            Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
            if (bitmap == null) {
                throw new IllegalStateException("no image at " + url);
            }
            return bitmap;
        }
    }
}
