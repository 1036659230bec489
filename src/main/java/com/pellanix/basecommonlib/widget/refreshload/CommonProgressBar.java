/*
 * A ProgressBar inflated from XML attributes, with start to set it spinning.
 */
package com.pellanix.basecommonlib.widget.refreshload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning progress indicator of the progress dialog.
 */
public class CommonProgressBar extends ProgressBar {

    public CommonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Indeterminate mode animates without a progress value, and VISIBLE shows the bar if it was
     * hidden or gone.
     */
    public void start() {
        setIndeterminate(true);
        setVisibility(VISIBLE);
    }
}
