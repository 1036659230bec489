/*
 * Stand-in for SmartRefreshLayout (not served in this package): a plain container for the
 * refreshable list that keeps the pull switches the app sets (b: refresh, l: load more,
 * c: pure scroll). It draws no pull header or footer.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartRefreshLayout extends FrameLayout {
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean pureScrollEnabled = true;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout b(boolean enabled) {
        refreshEnabled = enabled;
        return this;
    }

    public SmartRefreshLayout l(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    public SmartRefreshLayout c(boolean enabled) {
        pureScrollEnabled = enabled;
        return this;
    }
}
