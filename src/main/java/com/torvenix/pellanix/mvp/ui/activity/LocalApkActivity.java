/*
 * Lets the user pick an APK file from the top level of external storage and reports the choice
 * through EventBus. onCreate builds the list UI and calls scanForApks, which runs scanApkFiles on
 * a new thread and delivers one list to showApkList on the main thread. Tapping an item posts a
 * SelectApkEvent with the package name and path, then finishes. The scan's Disposable is kept in
 * subscription and disposed in onDestroy.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellanix.basecommonlib.entity.SelectApkEvent;
import com.pellanix.basecommonlib.utils.ApkFileInfo;
import com.torvenix.pellanix.mvp.ui.adapter.ApkListAdapter;
import com.renyu.renyubox.R;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选取apk安装包页
 * 
 */
public class LocalApkActivity extends AppCompatActivity {
    private RecyclerView apkList;
    private ApkListAdapter adapter;
    private LinearLayout hintLayout;
    private ProgressBar loadingBar;
    private TextView hintText;
    /**
     * Set by scanForApks during onCreate, so it is non-null by the time onDestroy disposes it.
     */
    private Disposable subscription;

    /**
     * Launcher helper: starts this screen from the given context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LocalApkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_apk);

        findViewById(R.id.iv_return).setOnClickListener(this::onBackClick);

        apkList = findViewById(R.id.rv_apk);
        adapter = new ApkListAdapter();
        // The selection leaves this screen only through EventBus, received by whatever subscribes
        // to SelectApkEvent.
        adapter.setOnItemClickListener(this::onApkSelected);
        apkList.setAdapter(adapter);

        hintLayout = findViewById(R.id.ll_hint);
        loadingBar = findViewById(R.id.pb_loading);
        hintText = findViewById(R.id.tv_hint);
        // The hint area, with its progress bar, stays visible until showApkList chooses between
        // the list and the empty message.
        hintLayout.setVisibility(View.VISIBLE);

        scanForApks();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onApkSelected(ApkFileInfo apkFileInfo) {
        EventBus.getDefault().post(new SelectApkEvent(apkFileInfo.getPackageName(), apkFileInfo.getApkPath()));
        finish();
    }

    /**
     * 查找安装包
     */
    private void scanForApks() {
        // The scan reads the file system and parses archives, so it runs on a new thread; results
        // return on the main thread for view updates.
        subscription = Observable.create(this::scanApkFiles)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showApkList);
    }

    // 在新线程中扫描外部存储根目录下的文件
    private void scanApkFiles(ObservableEmitter<List<ApkFileInfo>> emitter) throws Exception {
        List<ApkFileInfo> appInfos = new ArrayList<>();
        File rootFiles = Environment.getExternalStorageDirectory();
        // Only the root's direct children are examined, and subdirectories are skipped by isFile
        // and never entered; listFiles returns null when the directory cannot be read, which
        // yields an empty result.
        File[] files = rootFiles.listFiles();
        if (files != null && files.length > 0) {
            for (File file :
                    files) {
                if (file.isFile()) {
                    String fileName = file.getName();
                    ApkFileInfo apkFileInfo = new ApkFileInfo();
                    // The name is lower-cased first, so Game.APK matches as well as game.apk.
                    if (fileName.toLowerCase().endsWith(".apk")) {
                        String filePath = file.getAbsolutePath();

                        // 读取安装包文件的信息
                        PackageManager pm = this.getPackageManager();
                        // getPackageArchiveInfo reads the archive's manifest without installing
                        // it.
                        PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                        // 无法解析的安装包跳过
                        if (packageInfo == null) {
                            continue;
                        }
                        ApplicationInfo appInfo = packageInfo.applicationInfo;

                        /**
                         * 必须加这两句，不然下面icon获取是default icon而不是应用包的icon
                         */
                        appInfo.sourceDir = filePath;
                        appInfo.publicSourceDir = filePath;
                        apkFileInfo.setIcon(appInfo.loadIcon(pm));
                        apkFileInfo.setPackageName(packageInfo.packageName);
                        apkFileInfo.setApkPath(file.getAbsolutePath());
                        apkFileInfo.setVersionName(packageInfo.versionName);
                        apkFileInfo.setVersionCode(packageInfo.versionCode);
                        // Only archives that parsed are added, in the order listFiles returned
                        // them, which is not guaranteed to be sorted.
                        appInfos.add(apkFileInfo);

                        Log.i("测试=============", "扫描到安装包：" + file.getAbsolutePath());
                    }
                }
            }
        }
        // The list is emitted once even when empty, and showApkList then shows the empty-state
        // text.
        emitter.onNext(appInfos);
    }

    // 显示扫描到的安装包
    private void showApkList(List<ApkFileInfo> apks) throws Exception {
        loadingBar.setVisibility(View.GONE);
        // On an empty result the hint layout stays visible, with the progress bar hidden and the
        // text replaced.
        if (apks == null || apks.size() == 0) {
            hintText.setText("暂无数据");
        } else {
            hintLayout.setVisibility(View.GONE);
            apkList.setVisibility(View.VISIBLE);
            adapter.setData(apks);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking pairs this call with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending scan result from reaching showApkList once the views are being
        // torn down.
        subscription.dispose();
        super.onDestroy();
    }
}
