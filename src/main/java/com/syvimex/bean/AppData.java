package com.syvimex.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One cell of the home grid. By default a cell is not loading, can't be deleted and offers no
 * install action.
 */
public abstract class AppData {

    public abstract String getName(Context context);

    public abstract Drawable getIcon();

    public boolean isLoading() {
        return false;
    }

    public boolean canDelete() {
        return false;
    }

    public boolean isCanInstall() {
        return false;
    }

    public String getInstallText() {
        return null;
    }

    public View.OnClickListener getInstallListener() {
        return null;
    }
}
