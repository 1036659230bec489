/*
 * Fills the container, skip label and splash image fields of a ShaheMobgiActivity from the given
 * root view. Each id must exist with the stated type, or construction fails with the field name in
 * the error. unbind nulls those fields and may run only once. No listeners are attached, so there
 * is nothing else to release.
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

public class ShaheMobgiActivity_ViewBinding implements Unbinder {
    private ShaheMobgiActivity target;

    @UiThread
    public ShaheMobgiActivity_ViewBinding(ShaheMobgiActivity target) {
        // The search starts from the window's decor view, so the activity's content must already
        // be set before this is constructed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShaheMobgiActivity_ViewBinding(ShaheMobgiActivity target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.advPraent, "field 'container'", RelativeLayout.class);
        target.skipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skipView'", TextView.class);
        target.splashHolder = Utils.findRequiredViewAsType(source, R.id.splash_holder, "field 'splashHolder'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShaheMobgiActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.skipView = null;
        target.splashHolder = null;
    }
}
