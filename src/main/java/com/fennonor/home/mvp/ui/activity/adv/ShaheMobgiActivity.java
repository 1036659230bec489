/*
 * Shows the advert splash layout and, before moving on, makes sure the SDK's runtime permissions
 * are in place. initData chooses the path by platform level. On newer releases,
 * requestSdkPermissions asks for whatever phone-state, storage and Wi-Fi permissions are missing,
 * while older ones go straight to checkAutoStartPermission. That next step is reached directly
 * when nothing is missing, or from onRequestPermissionsResult once phone-state and storage are
 * granted. If either of those two is refused, the user sees a toast, the app's system settings
 * page opens and the activity finishes.
 */
package com.fennonor.home.mvp.ui.activity.adv;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.renyu.renyubox.R;

import java.util.ArrayList;
import java.util.List;

public class ShaheMobgiActivity extends BaseAdvActivity {
    private static final String TAG = "ShaheMobgiActivity";

    @Override
    public void initData() {
        // SDK_INT above LOLLIPOP_MR1 means API 23 or later, where dangerous permissions are
        // granted at run time. On API 22 or lower they are granted at install time, so the request
        // is skipped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestSdkPermissions();
        } else {
            checkAutoStartPermission();
        }
    }

    /**
     * ShaheMobgiActivity_ViewBinding assigns these fields, so they must stay non-private.
     */
    @BindView(R.id.advPraent)
    RelativeLayout container;
    @BindView(R.id.skip_view)
    TextView skipView;
    @BindView(R.id.splash_holder)
    ImageView splashHolder;

    private static final int REQUEST_CODE_PERMISSIONS = 100;
    private List<String> permissionsToRequest = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_virtual_adv;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { /* 开屏页禁用返回键和home键 */
        // Consuming back and home keeps the default back handling from finishing the splash. Every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 申请尚未授予的SDK所需权限，全部已授予时直接继续
     */
    private void requestSdkPermissions() {
        if (ActivityCompat.checkSelfPermission(ShaheMobgiActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(ShaheMobgiActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(ShaheMobgiActivity.this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        // When everything is already granted, no dialog appears and the result callback never
        // fires. The flow must therefore move on here itself, or it would stop.
        if (permissionsToRequest.size() == 0) {
            checkAutoStartPermission();
        } else {
            String[] permissions = new String[permissionsToRequest.size()];
            permissionsToRequest.toArray(permissions);
            // Request code 100 is matched in onRequestPermissionsResult, which ignores results
            // carrying any other code.
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // This tests the current grant state of phone-state and storage only, not
            // grantResults. A denied Wi-Fi permission still lets the flow continue.
            if (!hasPhonePermissions()) {
                //没有权限点击拒绝后弹出Toast提示用户并且弹出手机系统的应用权限设置界面。
                Toast.makeText(ShaheMobgiActivity.this, "应用缺少SDK运行必须的READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE两个权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                settings.setData(uri);
                startActivity(settings);
                // Because the activity finishes here, checkAutoStartPermission is not reached on
                // this path.
                finish();
            } else {
                // This continues the same way as the all-granted path in requestSdkPermissions.
                checkAutoStartPermission();
            }
        }
    }

    private boolean hasPhonePermissions() {
        // Returns true only when both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are granted.
        return ActivityCompat.checkSelfPermission(ShaheMobgiActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ShaheMobgiActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void checkAutoStartPermission() {
    }
}
