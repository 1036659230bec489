package com.pellanix.basecommonlib.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and asks for the missing ones; the activity hands the answer back
 * through onRequestPermissionsResult.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 1000;
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True when every permission is granted. Otherwise the missing ones are requested and false
     * is returned; the result arrives in onRequestPermissionsResult.
     */
    public boolean hasPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Callback callback) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionsDenied();
                return;
            }
        }
        callback.onPermissionsGranted();
    }

    public interface Callback {
        void onPermissionsGranted();

        void onPermissionsDenied();
    }
}
