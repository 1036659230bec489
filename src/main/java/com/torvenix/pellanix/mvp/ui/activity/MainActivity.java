/*
 * Main screen that hosts the home fragment in a pager that cannot be swiped, and opens banner
 * targets. initData sets up the status bar, opens a banner passed as JSON under OPEN_BANNER_KEY,
 * initializes JokePlugin and calls initTabs, which builds the pager and starts a repeating timer.
 * BannerHandler shows banner messages as toasts and also runs the delayed tab switch requested
 * through onActivityResult. Back must be pressed twice within two seconds to leave.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.syvimex.utils.SandboxFileUtils;
import com.pellanix.basecommonlib.bean.BannerBean;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.GsonUtils;
import com.torvenix.pellanix.mvp.ui.activity.base.SyvimexMainActivity;
import com.torvenix.pellanix.mvp.ui.adapter.MainTabAdapter;
import com.torvenix.pellanix.widget.AutoScroller;
import com.torvenix.pellanix.widget.AutoScrollViewPager;
import com.torvenix.plugin.pay.JokePlugin;
import com.fennonor.core.ModifierCore;
import com.fennonor.home.HomePresenterImpl;
import com.fennonor.home.mvp.ui.fragment.ShaheHomeFragment;
import com.renyu.renyubox.R;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends SyvimexMainActivity {

    /**
     * Result code that onActivityResult passes straight to super; only 3001 triggers a tab switch.
     */
    private static final int RESULT_CODE_RESTART = 1001;
    /**
     * Message.what value that BannerHandler turns into a toast of the String in msg.obj.
     */
    private static final int MSG_BANNER = 3;// 应用消息
    /**
     * Intent extra holding a BannerBean as JSON; when present, initData opens it at once.
     */
    public static final String OPEN_BANNER_KEY = "openBanner";
    @BindView(R.id.tab_content)
    AutoScrollViewPager mFragmentContainer;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it is 0 until the
     * first press.
     */
    private long lastBackPressTime;
    private MainTabAdapter tabAdapter;
    @BindView(R.id.main_root)
    RelativeLayout mainRoot;
    private BannerHandler messageHandler;

    private ShaheHomeFragment homeFragment;

    /**
     * Interval subscription from startBannerTimer, disposed at tick 6 or 30 and again in
     * onDestroy.
     */
    Disposable timerSubscription;

    @SuppressLint("CheckResult")
    @Override
    public void initData() {
        SandboxFileUtils.shaheAndroidVersion();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // onActivityResult skips the delayed tab switch while this handler is still null.
        messageHandler = new BannerHandler(this);

        StatusBarUtils.setTranslucent(this, true);
        StatusBarUtils.setDarkFont(this, false);

        String openBanner = getIntent().getStringExtra(OPEN_BANNER_KEY);
        if (!TextUtils.isEmpty(openBanner)) {
            openBanner(GsonUtils.getGson().fromJson(openBanner, BannerBean.class));
        }

        JokePlugin.init(this, 2);

        initTabs();
    }

    private void initHomeFragment() {

        homeFragment = new ShaheHomeFragment();
        new HomePresenterImpl(homeFragment);
        fragments.add(homeFragment);
    }

    private void initTabs() {

        // Fills fragments before the adapter receives the list; it holds a single page, the home
        // fragment.
        initHomeFragment();

        // 禁止滑动
        mFragmentContainer.setPagingEnabled(false);

        AutoScroller scroller = new AutoScroller(this);
        scroller.setScrollDuration(1000);
        // The 1000 ms scroll duration applies to page changes made in code, the only kind possible
        // with paging disabled.
        scroller.attach(mFragmentContainer);

        tabAdapter = new MainTabAdapter(getSupportFragmentManager());
        mFragmentContainer.setAdapter(tabAdapter);

        tabAdapter.setFragments(fragments);

        // 一次性全部初始化
        mFragmentContainer.setOffscreenPageLimit(4);

        startBannerTimer();
    }

    private void startBannerTimer() {

        // interval(3, 1) emits 0 after 3 s and n at 3+n s; increment shifts this to 1, 2, 3 and so
        // on, so value v arrives at 2+v seconds.
        timerSubscription = Observable
                .interval(3, 1, TimeUnit.SECONDS)
                .map(MainActivity::increment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimerTick);
    }

    private static Long increment(Long aLong) throws Exception {
        return aLong + 1;
    }

    private void onTimerTick(Long aLong) throws Exception {
        // Tick 6 arrives at 8 s: if ModifierCore.instance is still null then, the timer stops;
        // otherwise it runs to tick 30 at 32 s and stops there. Ticks do nothing else.
        if (null == ModifierCore.instance && aLong == 6 && null != timerSubscription) {
            timerSubscription.dispose();
        }
        if (aLong == 30 && null != timerSubscription) {
            timerSubscription.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 3001 with a chooseIndex extra other than -1 switches tabs;
        // RESULT_CODE_RESTART and any other code go straight to super.
        if (resultCode != RESULT_CODE_RESTART) {
            if (resultCode == 3001) {
                int chooseIndex = data.getIntExtra("chooseIndex", -1);
                if (chooseIndex != -1 && messageHandler != null) {
                    // The switch runs 500 ms later through the handler, and selectTab re-reads the
                    // index from the same Intent.
                    messageHandler.postDelayed(() -> selectTab(data), 500);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void selectTab(Intent data) {
        // Passing false turns off the smooth scroll, so the page jumps directly.
        mFragmentContainer.setCurrentItem(data.getIntExtra("chooseIndex", 0), false);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 ms shows the toast and stores 10000; a second press at 11500
        // satisfies 10000+2000 > 11500 and exits, while one at 12500 shows the toast again and
        // restarts the window.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    public void openBanner(BannerBean bannerItem) {
        // An installed app with a named entry activity wins and is launched by explicit class name
        // in a new task; otherwise a non-empty url opens through ACTION_VIEW, and with neither
        // nothing happens.
        if (!TextUtils.isEmpty(bannerItem.getPackageName())
                && isPackageInstalled(this, bannerItem.getPackageName())
                && !TextUtils.isEmpty(bannerItem.getAppSplash())) {
            Intent intent = new Intent();
            intent.setClassName(bannerItem.getPackageName(), bannerItem.getAppSplash());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(bannerItem.getUrl())) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(bannerItem.getUrl()));
            startActivity(intent);
        }
    }

    /**
     * 判断相应包名的APP是否存在
     *
     * @param packageName APP包名
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        // Walks every installed package and matches the name case-insensitively; flag 0 requests
        // no extra package details.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo info = packageInfoList.get(i);

            if (info.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Calling dispose again after the timer stopped itself at tick 6 or 30 has no further
        // effect.
        timerSubscription.dispose();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main;
    }

    // 应用APP消息处理
    static class BannerHandler extends Handler {
        /**
         * Strong reference to the activity, used as the context for the toast.
         */
        private MainActivity activity;

        private BannerHandler(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored; the Runnables posted by onActivityResult run as
            // message callbacks and do not pass through this method.
            if (msg.what == MSG_BANNER) {
                String info = (String) msg.obj;
                ToastUtils.showToast(activity, info);
            }
        }
    }
}
