/*
 * Full-screen launch ad shown while the base class waits for the skip delay or starts the virtual
 * app. initView reads the image and jump URL extras, loads the image when one is given and starts
 * a countdown of overTime seconds that writes the remaining seconds into the skip text. A tap on
 * the image only sends an analytics event chosen by the jump URL's host part; a tap on the skip
 * text only sets a flag. The countdown is cancelled on destroy and on back press.
 */
package com.fennonor.home.mvp.ui.activity.adv;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.utils.ImageLoadUtils;
import com.renyu.renyubox.R;
import com.tendcloud.tenddata.TCAgent;

import pl.droidsonroids.gif.GifImageView;

public class ShaheAdvOpenActivity extends BaseAdvActivity {

    @BindView(R.id.adv_open_iv)
    GifImageView advOpenIv;
    @BindView(R.id.adv_open_time_tv)
    TextView advOpenTimeTv;
    // 倒计时监听
    private CountDownTimer countDownTimer;
    /**
     * The click handler declares its own local jumpType, so this field is not the one it switches
     * on.
     */
    private int jumpType;
    private String imgUrl;
    private String jumpUrl;
    boolean skipClicked;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_virtual_adv;
    }

    @Override
    public void initView() {
        // The skip text starts hidden; onTick keeps updating it regardless.
        advOpenTimeTv.setVisibility(View.GONE);
        jumpType = getIntent().getIntExtra("adv_jumpType",-1);
        // Read again with the same key and default as in the base onCreate, so the value does not
        // change.
        overTime = getIntent().getIntExtra("adv_overTime",1);
        sourceName = getIntent().getStringExtra("adv_sourceName");
        imgUrl = getIntent().getStringExtra("adv_imgUrl");
        jumpUrl = getIntent().getStringExtra("adv_jumpUrl");
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoadUtils.loadImage(this, imgUrl,advOpenIv,R.drawable.load_default_page);   //要显示的图片，imageview
        }

        // overTime seconds with one tick per second, e.g. 5 gives 5000 ms; integer division shows
        // 4980 ms left as "4s".
        countDownTimer = new CountDownTimer(overTime*1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Guards against the field being cleared while the timer is still ticking.
                if (null != advOpenTimeTv) {
                    advOpenTimeTv.setText(getString(R.string.tiaoguo) + " " + millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                if (!skipClicked) {
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no tick or finish callback runs on a torn-down
        // activity.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        super.onDestroy();
        System.gc();
    }

    @OnClick({R.id.adv_open_iv, R.id.adv_open_time_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.adv_open_iv:
                if (!TextUtils.isEmpty(jumpUrl)) {
                    if (jumpUrl.contains("http")) {
                        TCAgent.onEvent(this, "MOD管理器—MOD启动广告点击", "跳webView");
                    }
                    int jumpType = -1;
                    String data=jumpUrl.split("[?]")[0].split("//")[1];
                    switch (data){
                    case "app.details":
                        jumpType = 1;
                        break;
                    case "gm.details":
                        jumpType = 2;
                        break;
                    case "page.category":
                        jumpType = 3;
                        break;
                    case "page.tab":
                        jumpType = 4;
                        break;
                    case "bbs.home":
                        jumpType = 5;
                        break;
                    case "bbs.forum":
                        jumpType = 6;
                        break;
                    case "post.details":
                        jumpType = 7;
                        break;
                    case "shareapp.details":
                        jumpType = 0;
                        break;
                }
                // An unmatched key leaves jumpType at -1, so no event is sent.
                switch (jumpType) {
                    case 0:
                        TCAgent.onEvent(ShaheAdvOpenActivity.this, "MOD管理器-MOD启动广告点击", "跳分享游戏详情页");
                        break;
                    case 1:// 应用详情页
                        TCAgent.onEvent(ShaheAdvOpenActivity.this, "MOD管理器-MOD启动广告点击", "跳游戏详情页");
                        break;
                    case 2:// GM游戏详情页
                        TCAgent.onEvent(ShaheAdvOpenActivity.this, "MOD管理器-MOD启动广告点击", "跳GM游戏详情页");
                        break;
                    case 3:// 分类游戏列表
                        TCAgent.onEvent(ShaheAdvOpenActivity.this, "MOD管理器-MOD启动广告点击", "跳列表");
                        break;
                    case 4:// TAB游戏列表
                        TCAgent.onEvent(ShaheAdvOpenActivity.this, "MOD管理器-MOD启动广告点击", "跳tab列表");
                        break;
                    case 5:// 论坛首页
                        TCAgent.onEvent(ShaheAdvOpenActivity.this, "MOD管理器-MOD启动广告点击", "跳论坛首页");
                        break;
                    case 6:// 论坛版块
                        TCAgent.onEvent(ShaheAdvOpenActivity.this, "MOD管理器-MOD启动广告点击", "跳论坛版块");
                        break;
                    case 7:// 论坛详情
                        TCAgent.onEvent(ShaheAdvOpenActivity.this, "MOD管理器-MOD启动广告点击", "跳论坛详情");
                        break;
                }
                }
                break;

            case R.id.adv_open_time_tv://跳过按钮
                // Only records the tap; the countdown keeps running and the base class's launch
                // timing is unaffected.
                skipClicked = true;
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // The timer is cancelled after the default back handling, which normally finishes the
        // activity.
        super.onBackPressed();
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }
}
