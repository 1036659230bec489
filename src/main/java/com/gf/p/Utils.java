package com.gf.p;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The box's folder on external storage and the APKs it ships in its assets: the two built-in
 * apps and app-debug.apk.
 */
public class Utils {
    public static String defaultFilePath = new File(getRootDir(), "myapp.apk").getPath();
    public static String renyuFilePath = new File(getRootDir(), "assistant.apk").getPath();

    public static File getRootDir() {
        return new File(Environment.getExternalStorageDirectory(), "RenyuBox");
    }

    /** Copies the built-in apps where they are missing. */
    public static void copyDefaultFiles(Context context) throws IOException {
        copyAsset(context, "myapp.apk", new File(defaultFilePath), false);
        copyAsset(context, "assistant.apk", new File(renyuFilePath), false);
    }

    /** Copies an asset into the root folder; a failure is only logged. */
    public static void copyFiles(Context context, String assetName, boolean overwrite) {
        try {
            copyAsset(context, assetName, new File(getRootDir(), assetName), overwrite);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copyAsset(Context context, String assetName, File target, boolean overwrite) throws IOException {
        if (target.exists() && !overwrite) {
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
    }
}
