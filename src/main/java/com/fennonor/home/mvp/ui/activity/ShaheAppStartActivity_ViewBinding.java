/*
 * Looks up every view the app start screen uses inside a root view and stores each one into the
 * matching field of the activity, then clears those same fields when unbound. The one-argument
 * constructor takes the activity window's decor view as that root, so it has to run after the
 * activity's content view is in place. Each lookup uses Utils.findRequiredViewAsType, which throws
 * if the id is missing or the view is not of the requested class. unbind works once per binding; a
 * second call throws IllegalStateException.
 */
package com.fennonor.home.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.pellanix.widget.banner.Banner;
import com.renyu.renyubox.R;

public class ShaheAppStartActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets this to null, which is how a repeated unbind
     * is detected.
     */
    private ShaheAppStartActivity target;

    @UiThread
    public ShaheAppStartActivity_ViewBinding(ShaheAppStartActivity target) {
        // Searches the whole window hierarchy; called before the layout is inflated, the required
        // ids would not be found and the first lookup would throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShaheAppStartActivity_ViewBinding(ShaheAppStartActivity target, View source) {
        this.target = target;

        // The quoted string only labels the field in the failure message; the id and the class
        // decide what is looked up and checked.
        target.appIcon = Utils.findRequiredViewAsType(source, R.id.appIcon, "field 'appIcon'", ImageView.class);
        target.appNme = Utils.findRequiredViewAsType(source, R.id.appNme, "field 'appNme'", TextView.class);
        target.appHint = Utils.findRequiredViewAsType(source, R.id.appHint, "field 'appHint'", TextView.class);
        target.backIcon = Utils.findRequiredViewAsType(source, R.id.backIcon, "field 'backIcon'", ImageView.class);
        target.shareIcon = Utils.findRequiredViewAsType(source, R.id.shareIcon, "field 'shareIcon'", ImageView.class);
        target.modType = Utils.findRequiredViewAsType(source, R.id.mod_type, "field 'modType'", TextView.class);
        target.phoneType = Utils.findRequiredViewAsType(source, R.id.phoneType, "field 'phoneType'", TextView.class);
        // Banner is a custom widget, so the layout element with id adv_img must be a Banner or a
        // subclass of it, or the type check fails here.
        target.advImg = Utils.findRequiredViewAsType(source, R.id.adv_img, "field 'advImg'", Banner.class);
        target.advLayout = Utils.findRequiredViewAsType(source, R.id.advLayout, "field 'advLayout'", FrameLayout.class);
        target.btnStarup = Utils.findRequiredViewAsType(source, R.id.btn_starup, "field 'btnStarup'", Button.class);
        target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phoneLayout, "field 'phoneLayout'", LinearLayout.class);
        target.locallayout = Utils.findRequiredViewAsType(source, R.id.locallayout, "field 'locallayout'", LinearLayout.class);
        target.install_layout = Utils.findRequiredViewAsType(source, R.id.install_layout, "field 'install_layout'", LinearLayout.class);
        target.modifyType = Utils.findRequiredViewAsType(source, R.id.modify_type, "field 'modifyType'", TextView.class);
        target.installlocalClick = Utils.findRequiredViewAsType(source, R.id.installlocalClick, "field 'installlocalClick'", TextView.class);
        target.feedBack = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedBack'", TextView.class);

        // Views of the two expandable feature sections, each with a spread and a shrink-up icon,
        // plus their version and content texts.
        target.rlAppDetailModifyFeature = Utils.findRequiredViewAsType(source, R.id.rl_appDetail_modify_feature, "field 'rlAppDetailModifyFeature'", RelativeLayout.class);
        target.tvModifyFeatureText = Utils.findRequiredViewAsType(source, R.id.tv_modify_feature_text, "field 'tvModifyFeatureText'", TextView.class);
        target.ivModifyFeatureSpread = Utils.findRequiredViewAsType(source, R.id.iv_modify_feature_spread, "field 'ivModifyFeatureSpread'", ImageView.class);
        target.ivModifyFeatureShrinkUp = Utils.findRequiredViewAsType(source, R.id.iv_modify_feature_shrinkUp, "field 'ivModifyFeatureShrinkUp'", ImageView.class);
        target.rlAppDetailModifyFeature2 = Utils.findRequiredViewAsType(source, R.id.rl_appDetail_modify_feature2, "field 'rlAppDetailModifyFeature2'", RelativeLayout.class);
        target.tv_versionCode = Utils.findRequiredViewAsType(source, R.id.tv_versionCode, "field 'tv_versionCode'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_modify_feature_text2 = Utils.findRequiredViewAsType(source, R.id.tv_modify_feature_text2, "field 'tv_modify_feature_text2'", TextView.class);
        target.tv_update_google = Utils.findRequiredViewAsType(source, R.id.tv_update_google, "field 'tv_update_google'", TextView.class);
        target.tv_google_content = Utils.findRequiredViewAsType(source, R.id.tv_google_content, "field 'tv_google_content'", TextView.class);
        target.iv_modify_feature_spread2 = Utils.findRequiredViewAsType(source, R.id.iv_modify_feature_spread2, "field 'iv_modify_feature_spread2'", ImageView.class);
        target.iv_modify_feature_shrinkUp2 = Utils.findRequiredViewAsType(source, R.id.iv_modify_feature_shrinkUp2, "field 'iv_modify_feature_shrinkUp2'", ImageView.class);

        // Same pattern for the checkbox and the last layout; any id change in the layout must be
        // mirrored in both the lookup and unbind.
        target.cb_net_status = Utils.findRequiredViewAsType(source, R.id.cb_net_status, "field 'cb_net_status'", CheckBox.class);

        target.rl_need_google = Utils.findRequiredViewAsType(source, R.id.rl_need_google, "field 'rl_need_google'", RelativeLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ShaheAppStartActivity target = this.target;
        // Guards against a second unbind, since target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first, so it no longer holds the activity even while
        // the fields are being cleared below.
        this.target = null;

        // Each of the thirty fields set in the constructor is cleared here, in the same order, so
        // the activity keeps no view references after unbinding; a field added above must be added
        // here too.
        target.appIcon = null;
        target.appNme = null;
        target.appHint = null;
        target.backIcon = null;
        target.shareIcon = null;
        target.modType = null;
        target.phoneType = null;
        target.advImg = null;
        target.advLayout = null;
        target.btnStarup = null;
        target.phoneLayout = null;
        target.locallayout = null;
        target.install_layout = null;
        target.modifyType = null;
        target.installlocalClick = null;
        target.feedBack = null;

        target.rlAppDetailModifyFeature = null;
        target.tvModifyFeatureText = null;
        target.ivModifyFeatureSpread = null;
        target.ivModifyFeatureShrinkUp = null;
        target.rlAppDetailModifyFeature2 = null;
        target.tv_versionCode = null;
        target.tv_content = null;
        target.tv_modify_feature_text2 = null;
        target.tv_update_google = null;
        target.tv_google_content = null;
        target.iv_modify_feature_spread2 = null;
        target.iv_modify_feature_shrinkUp2 = null;
        target.cb_net_status = null;
        target.rl_need_google = null;
    }
}
