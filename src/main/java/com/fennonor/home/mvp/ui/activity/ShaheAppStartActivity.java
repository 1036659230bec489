/*
 * Start page of one sandboxed app; it gives only its layout id to the base activity
 * SyvimexActivity and declares the page's views. The fields are package-private and assigned
 * nowhere in this class, so they stay null until the binding class in the same package fills them.
 */
package com.fennonor.home.mvp.ui.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renyu.renyubox.R;
import com.torvenix.pellanix.mvp.ui.activity.base.SyvimexActivity;
import com.torvenix.pellanix.widget.banner.Banner;

/**
 * The start page of a sandboxed app; its views are bound by ShaheAppStartActivity_ViewBinding.
 */
public class ShaheAppStartActivity extends SyvimexActivity {
    /**
     * Not assigned here; code that reads these fields before binding has run gets null.
     */
    ImageView appIcon;
    TextView appNme;
    TextView appHint;
    ImageView backIcon;
    ImageView shareIcon;
    TextView modType;
    TextView phoneType;
    Banner advImg;
    FrameLayout advLayout;
    Button btnStarup;
    LinearLayout phoneLayout;
    LinearLayout locallayout;
    LinearLayout install_layout;
    TextView modifyType;
    TextView installlocalClick;
    TextView feedBack;
    RelativeLayout rlAppDetailModifyFeature;
    TextView tvModifyFeatureText;
    ImageView ivModifyFeatureSpread;
    ImageView ivModifyFeatureShrinkUp;
    RelativeLayout rlAppDetailModifyFeature2;
    TextView tv_versionCode;
    TextView tv_content;
    TextView tv_modify_feature_text2;
    TextView tv_update_google;
    TextView tv_google_content;
    ImageView iv_modify_feature_spread2;
    ImageView iv_modify_feature_shrinkUp2;
    CheckBox cb_net_status;
    RelativeLayout rl_need_google;

    /**
     * activity_app_start is the layout that contains the views these fields refer to.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_app_start;
    }
}
