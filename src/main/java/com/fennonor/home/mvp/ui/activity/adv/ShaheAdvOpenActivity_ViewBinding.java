/*
 * Binds the two views of the opening advert screen into the fields of a ShaheAdvOpenActivity and
 * sends clicks on both to its onViewClicked method. The constructor finds each view by id under a
 * root view, casts it and stores it in the activity. It also keeps its own reference to each view
 * so the listeners can be removed later. unbind may be called at most once, and it clears the
 * activity's fields and the listeners.
 */
package com.fennonor.home.mvp.ui.activity.adv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renyu.renyubox.R;

import pl.droidsonroids.gif.GifImageView;

public class ShaheAdvOpenActivity_ViewBinding implements Unbinder {
    private ShaheAdvOpenActivity target;

    /**
     * These are kept apart from the activity fields so unbind can still remove the click listeners
     * after those fields are nulled.
     */
    private View advOpenIvView;
    private View advOpenTimeTvView;

    @UiThread
    public ShaheAdvOpenActivity_ViewBinding(ShaheAdvOpenActivity target) {
        // The window's decor view is the root, so each id is searched for across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShaheAdvOpenActivity_ViewBinding(final ShaheAdvOpenActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string is used only in
        // that error message.
        view = Utils.findRequiredView(source, R.id.adv_open_iv, "field 'advOpenIv' and method 'onViewClicked'");
        target.advOpenIv = Utils.castView(view, R.id.adv_open_iv, "field 'advOpenIv'", GifImageView.class);
        advOpenIvView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap reaches onViewClicked once. Both views share the handler,
        // which tells them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.adv_open_time_tv, "field 'advOpenTimeTv' and method 'onViewClicked'");
        target.advOpenTimeTv = Utils.castView(view, R.id.adv_open_time_tv, "field 'advOpenTimeTv'", TextView.class);
        advOpenTimeTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShaheAdvOpenActivity target = this.target;
        // target is nulled on the first call, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.advOpenIv = null;
        target.advOpenTimeTv = null;

        advOpenIvView.setOnClickListener(null);
        advOpenIvView = null;
        advOpenTimeTvView.setOnClickListener(null);
        advOpenTimeTvView = null;
    }
}
