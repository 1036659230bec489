/*
 * Binds the five LoadingActivity view fields to views found by ID under a source view, and clears
 * them again on unbind. The one-argument constructor uses the activity's window decor view as the
 * source. Utils.findRequiredViewAsType fails when an ID is missing or the view has the wrong type,
 * naming the field in its message.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renyu.renyubox.R;

public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
    this.target = target;

    target.advOpenTimeTv = Utils.findRequiredViewAsType(source, R.id.adv_open_time_tv, "field 'advOpenTimeTv'", TextView.class);
    target.linearTime = Utils.findRequiredViewAsType(source, R.id.linear_time, "field 'linearTime'", LinearLayout.class);
    target.mLayoutAdvCenter = Utils.findRequiredViewAsType(source, R.id.layout_adv_center, "field 'mLayoutAdvCenter'", LinearLayout.class);
    target.mLayoutAdvBottom = Utils.findRequiredViewAsType(source, R.id.layout_adv_bottom, "field 'mLayoutAdvBottom'", LinearLayout.class);
    target.mCopyright = Utils.findRequiredViewAsType(source, R.id.id_tv_activityLoading_copyright, "field 'mCopyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingActivity target = this.target;
    // A second unbind throws, because target was nulled on the first call, so each binding must be
    // unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.advOpenTimeTv = null;
    target.linearTime = null;
    target.mLayoutAdvCenter = null;
    target.mLayoutAdvBottom = null;
    target.mCopyright = null;
  }
}
