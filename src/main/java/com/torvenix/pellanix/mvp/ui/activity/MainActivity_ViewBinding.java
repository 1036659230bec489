/*
 * Binds MainActivity's mainRoot and mFragmentContainer to the views with IDs main_root and
 * tab_content, searching the window's decor view by default. A missing view or a wrong type makes
 * findRequiredViewAsType fail, naming the field. unbind nulls both fields and the target, and a
 * second call throws IllegalStateException.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.pellanix.widget.AutoScrollViewPager;
import com.renyu.renyubox.R;

/**
 * 此类由ButterKnife根据注解自动生成
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainRoot = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mainRoot'", RelativeLayout.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'mFragmentContainer'", AutoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRoot = null;
    target.mFragmentContainer = null;
  }
}
