/*
 * Stand-in for EasyPermissions' AppSettingsDialog (see EasyPermissions): explains why a
 * permission is needed; the positive button opens this app's settings for a result.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    private final AlertDialog.Builder builder;

    private AppSettingsDialog(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    public void show() {
        builder.show();
    }

    public static class Builder {
        private final Activity activity;
        private final AlertDialog.Builder dialog;
        private String positiveText = "OK";
        /**
         * This stays 0 unless setRequestCode is called, unlike EasyPermissions, whose default
         * settings request code is 16061.
         */
        private int requestCode;

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            dialog = new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setPositiveButton(String text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setNegativeButton(text, listener);
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            dialog.setPositiveButton(positiveText, (d, which) -> activity.startActivityForResult(
                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)), requestCode));
            return new AppSettingsDialog(dialog);
        }
    }
}
