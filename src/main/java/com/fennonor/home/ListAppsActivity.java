/*
 * Shows the apps installed on the device as a multiple-choice list, leaving out system apps, this
 * app and the packages passed to start. apps and the adapter's labels are filled in the same loop,
 * so one list position indexes both. A tap on the install button turns the checked rows into
 * AppInfoLite objects, posts that list on the default EventBus when it is not empty, and closes
 * the activity.
 */
package com.fennonor.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renyu.renyubox.R;
import com.syvimex.bean.AppInfoLite;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The apps installed on the device that are not in the sandbox yet; the chosen ones are posted
 * as a List of AppInfoLite for the home grid to install.
 */
public class ListAppsActivity extends AppCompatActivity {
    private static final String EXCLUDED_KEY = "excluded_packages";

    /**
     * Kept in the same order as the labels shown, so a checked position maps straight into this
     * list.
     */
    private final List<ApplicationInfo> apps = new ArrayList<>();

    public static void start(Activity activity, Map<String, String> packageNames) {
        Intent intent = new Intent(activity, ListAppsActivity.class);
        // Only the map's keys, the package names, are sent; the values go unused.
        intent.putStringArrayListExtra(EXCLUDED_KEY, new ArrayList<>(packageNames.keySet()));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_apps);
        List<String> excluded = getIntent().getStringArrayListExtra(EXCLUDED_KEY);
        PackageManager pm = getPackageManager();
        List<String> labels = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // FLAG_SYSTEM is a bit in flags, so it is tested with a mask; an updated system app
            // keeps this bit and is left out as well.
            boolean system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!system && !info.packageName.equals(getPackageName()) && !excluded.contains(info.packageName)) {
                apps.add(info);
                // loadLabel falls back to the package name when the app has no label;
                // String.valueOf turns the CharSequence into a String.
                labels.add(String.valueOf(info.loadLabel(pm)));
            }
        }
        ListView listView = findViewById(R.id.lv_apps);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        findViewById(R.id.tv_install_selected).setOnClickListener(v -> installSelected(listView));
    }

    private void installSelected(ListView listView) {
        PackageManager pm = getPackageManager();
        // The array is sparse: a row that was never checked is absent and get returns false for
        // it, and a row that was checked and then unchecked stays in with the value false.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        List<AppInfoLite> chosen = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if (checked.get(i)) {
                ApplicationInfo info = apps.get(i);
                // path is the installed APK's sourceDir, and fastOpen is false.
                chosen.add(new AppInfoLite(info.packageName, info.sourceDir, String.valueOf(info.loadLabel(pm)), false));
            }
        }
        // If nothing is checked, nothing is posted, but the activity still finishes.
        if (!chosen.isEmpty()) {
            EventBus.getDefault().post(chosen);
        }
        finish();
    }
}
