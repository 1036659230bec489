/*
 * Binds the fragment's view fields by resource id from the inflated root and clears them again on
 * unbind. Each lookup is required: a missing id or a view of the wrong type throws when binding,
 * before the fragment uses the fields.
 */
package com.fennonor.home.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renyu.renyubox.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShaheHomeFragment_ViewBinding implements Unbinder {
  private ShaheHomeFragment target;

  @UiThread
  public ShaheHomeFragment_ViewBinding(ShaheHomeFragment target, View source) {
    this.target = target;

    target.virtualRecyclerView = Utils.findRequiredViewAsType(source, R.id.virtualRecyclerView, "field 'virtualRecyclerView'", RecyclerView.class);
    target.modRefreshLayout = Utils.findRequiredViewAsType(source, R.id.modRefreshLayout, "field 'modRefreshLayout'", SmartRefreshLayout.class);
    target.stateBarFixer = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'stateBarFixer'");
    target.virtualParent = Utils.findRequiredViewAsType(source, R.id.virtual_parent, "field 'virtualParent'", RelativeLayout.class);
    target.rlAddApk = Utils.findRequiredViewAsType(source, R.id.rl_add_apk, "field 'rlAddApk'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShaheHomeFragment target = this.target;
    // The first unbind clears target, so a second call throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.virtualRecyclerView = null;
    target.modRefreshLayout = null;
    target.stateBarFixer = null;
    target.virtualParent = null;
    target.rlAddApk = null;
  }
}
