/*
 * Streams an HTTP response body to a file in the external cache, on a new thread for each call.
 * Progress, then the finished File or a failure text, is reported through DownloadCallback.
 * download only starts the thread; run does the request, the copy and the callbacks.
 */
package com.pellanix.basecommonlib.utils;

import com.pellanix.basecommonlib.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into the app's external cache (shared through the FileProvider). The callback
 * runs on the download thread.
 */
public class DownloadUtils {
    private static final DownloadUtils INSTANCE = new DownloadUtils();

    private final OkHttpClient client = new OkHttpClient();

    public static DownloadUtils getInstance() {
        return INSTANCE;
    }

    public void download(String url, DownloadCallback callback) {
        new Thread(() -> run(url, callback), "download").start();
    }

    private void run(String url, DownloadCallback callback) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        File file = new File(BaseApplication.getInstance().getExternalCacheDir(), name.isEmpty() ? "download.apk" : name);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx answer, e.g. 404, reports "HTTP 404" and never opens the file.
                callback.onFailure("HTTP " + response.code());
                return;
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length, so percent stays 0 below.
            long total = body.contentLength();
            long current = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    current += read;
                    // The multiplication is done in long before the cast: with total 20000, the
                    // first 8192 bytes give 819200 / 20000 = 40. onProgress fires only when the
                    // whole percent changes. A known length therefore gives at most 101 calls, and
                    // an unknown one gives a single call at 0.
                    int percent = total > 0 ? (int) (current * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        callback.onProgress(current, total, percent);
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException comes from a malformed URL in Request.Builder.
            // String.valueOf turns a null message into "null".
            callback.onFailure(String.valueOf(e.getMessage()));
            return;
        }
        // Reached only after both streams and the response are closed, so the file is complete
        // when onSuccess sees it.
        callback.onSuccess(file);
    }

    public interface DownloadCallback {
        void onProgress(long currentSize, long totalSize, int percent);

        void onSuccess(File downloadApkFile);

        void onFailure(String message);
    }
}
