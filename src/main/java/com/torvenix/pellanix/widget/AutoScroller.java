/*
 * Forces every ViewPager scroll animation to one duration. attach swaps this Scroller into the
 * pager's private mScroller field by reflection. startScroll then replaces whatever duration the
 * pager asks for with scrollDuration, which is 250 ms unless set.
 */
package com.torvenix.pellanix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller with a fixed duration, put into a ViewPager so its page changes animate for that
 * long.
 */
public class AutoScroller extends Scroller {
    private int scrollDuration = 250;

    public AutoScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public void attach(ViewPager viewPager) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, this);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
