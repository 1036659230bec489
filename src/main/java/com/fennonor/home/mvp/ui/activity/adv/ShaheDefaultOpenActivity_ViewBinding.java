/*
 * Assigns the container, skip label and splash image of a ShaheDefaultOpenActivity from its
 * layout, and clears them again on unbind. Each lookup requires the view to exist and to have the
 * stated type. Otherwise construction throws, with the field named in the message. No click
 * listeners are attached, so unbind only nulls fields.
 */
package com.fennonor.home.mvp.ui.activity.adv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renyu.renyubox.R;

public class ShaheDefaultOpenActivity_ViewBinding implements Unbinder {
    private ShaheDefaultOpenActivity target;

    @UiThread
    public ShaheDefaultOpenActivity_ViewBinding(ShaheDefaultOpenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShaheDefaultOpenActivity_ViewBinding(ShaheDefaultOpenActivity target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.advPraent, "field 'container'", RelativeLayout.class);
        target.skipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skipView'", TextView.class);
        target.splashHolder = Utils.findRequiredViewAsType(source, R.id.splash_holder, "field 'splashHolder'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShaheDefaultOpenActivity target = this.target;
        // target is nulled before the fields, so a repeated unbind fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.skipView = null;
        target.splashHolder = null;
    }
}
