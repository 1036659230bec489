/*
 * Splash screen that starts core modules, may trigger an advert load, and moves on to MainActivity
 * after a delay. startSplash initializes ModifierCore and ConfigCache, checks permissions and
 * starts a two-second timer. That timer, and any timer started by scheduleDelay, ends in
 * markTimerElapsed, which calls goToMain. The flags timerElapsed and navigated make the hop to
 * MainActivity happen once even if several timers fire. The flag proceeded lets the two permission
 * callbacks start the advert load only once between them, and the back key is swallowed so the
 * splash cannot be left early.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.PermissionHelper;
import com.pellanix.basecommonlib.utils.ConfigCache;
import com.pellanix.basecommonlib.utils.AdvertLoader;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.torvenix.pellanix.mvp.ui.activity.base.SyvimexActivity;
import com.fennonor.core.ModifierCore;
import com.renyu.renyubox.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 欢迎界面
 */
public class LoadingActivity extends SyvimexActivity implements PermissionHelper.Callback {

    /**
     * These five views are assigned by LoadingActivity_ViewBinding and set back to null by its
     * unbind; no method in this class reads them.
     */
    @BindView(R.id.id_tv_activityLoading_copyright)
    TextView mCopyright;
    @BindView(R.id.layout_adv_center)
    LinearLayout mLayoutAdvCenter;
    @BindView(R.id.layout_adv_bottom)
    LinearLayout mLayoutAdvBottom;

    @BindView(R.id.adv_open_time_tv)
    TextView advOpenTimeTv;

    @BindView(R.id.linear_time)
    LinearLayout linearTime;
    /**
     * Set by whichever permission callback runs first, so a later callback does not call
     * initAdvert again.
     */
    private boolean proceeded;
    /**
     * Guards goToMain so MainActivity is started and this screen finished at most once.
     */
    private boolean navigated;
    /**
     * Guards markTimerElapsed so only the first timer to elapse leads to goToMain.
     */
    private boolean timerElapsed;

    /**
     * Passed to PermissionHelper.hasPermissions; an advert is loaded at start only when the helper
     * reports these as held.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE
    };

    @SuppressLint("CheckResult")
    @Override
    public void startSplash() {
        // 被重新带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returning here skips initialization and the timer, so resurfacing an existing task
            // does not start a second splash flow.
            finish();
            return;
        }
        ModifierCore.init(this);
        ConfigCache.refresh();
        // The channel string is compared exactly; any other channel leaves the mod_switch
        // preference untouched.
        if (TextUtils.equals("baidu", AppInfoUtils.getChannel(this))) {
            // 百度渠道模块默认开启
            PreferenceUtils.putBoolean("mod_switch", true);
        }
        checkPermissions();

        // Emits once after 2 seconds on the main thread; the elapsed timer opens the main screen.
        Flowable.timer(2L, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSplashDelayElapsed);
    }

    /**
     * Flowable.timer emits 0L, and the value is ignored.
     */
    private void onSplashDelayElapsed(Long aLong) throws Exception {
        this.markTimerElapsed();
    }

    private void checkPermissions() {
        // When permissions are missing nothing loads here; loading then waits for
        // onPermissionsGranted or onPermissionsDenied, reached through onRequestPermissionsResult.
        if (PermissionHelper.getInstance().hasPermissions(this, permissions)) {
            initAdvert();
        }
    }

    /**
     * 安排延迟
     *
     * @param duration 间隔
     */
    @SuppressLint("CheckResult")
    public void scheduleDelay(int duration) {
        // Emits once after duration seconds and delivers onDelayElapsed on the main thread; a zero
        // duration fires at once but still passes the timerElapsed guard, so it cannot navigate
        // twice alongside the splash timer.
        Flowable
                .timer(duration, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onDelayElapsed);
    }

    private void onDelayElapsed(Long aLong) throws Exception {
        this.markTimerElapsed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 标记定时器倒计时结束
     */
    private void markTimerElapsed() {
        // Example: if scheduleDelay(1) and the two-second splash timer both fire, the one-second
        // timer sets the flag and navigates; the later one finds the flag set and returns.
        if (!this.timerElapsed) {
            this.timerElapsed = true;
            goToMain();
        }
    }

    /**
     * 初始化广告位
     */
    private void initAdvert() {
        // Loads when the cached value is null or empty, or longer than 20 characters; a value of 1
        // to 20 characters skips loading, so an 8-character value does nothing while a
        // 25-character one loads.
        if (TextUtils.isEmpty(ConfigCache.getValue())) {
            AdvertLoader.load(getApplicationContext());
        } else if (ConfigCache.getValue().length() > 20) {
            AdvertLoader.load(getApplicationContext());
        }
    }

    /**
     * 跳转
     */
    public void goToMain() {
        // startMainActivity runs before finish so the next screen is launched from this one; calls
        // after navigated is set do nothing.
        if (!this.navigated) {
            this.navigated = true;
            startMainActivity();
            finish();
        }
    }

    public void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This activity is passed as the Callback, so the result ends in onPermissionsGranted or
        // onPermissionsDenied below.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted() {
        // Granting leads to initAdvert, and proceeded blocks a repeat from the denied path.
        if (!this.proceeded) {
            this.proceeded = true;
            initAdvert();
        }
    }

    @Override
    public void onPermissionsDenied() {
        // As with a grant, a denial still triggers initAdvert, so the advert load does not depend
        // on the user's choice.
        if (!this.proceeded) {
            this.proceeded = true;
            initAdvert();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on the splash until goToMain; every other key gets
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loading;
    }
}
