/*
 * Connects the description text and check box of a MODFeedbackAdapter.MODFeedbackVH to its fields
 * when ButterKnife.bind runs in the holder's constructor. Both views are required and must match
 * their declared types. unbind clears the two fields and throws if called a second time.
 */
package com.fennonor.home.mvp.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renyu.renyubox.R;

public class MODFeedbackAdapter$MODFeedbackVH_ViewBinding implements Unbinder {
    private MODFeedbackAdapter.MODFeedbackVH target;

    @UiThread
    public MODFeedbackAdapter$MODFeedbackVH_ViewBinding(MODFeedbackAdapter.MODFeedbackVH target, View source) {
        this.target = target;

        target.reportIntroduction = Utils.findRequiredViewAsType(source, R.id.report_introduction, "field 'reportIntroduction'", TextView.class);
        target.cbReport = Utils.findRequiredViewAsType(source, R.id.cb_report, "field 'cbReport'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MODFeedbackAdapter.MODFeedbackVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reportIntroduction = null;
        target.cbReport = null;
    }
}
