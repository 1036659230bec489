package com.fennonor.home.mvp.contract;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.syvimex.bean.AppData;

/**
 * A blank cell that holds the place of an app still being installed.
 */
public class EmptyAppData extends AppData {

    @Override
    public String getName(Context context) {
        return "";
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public boolean isLoading() {
        return true;
    }
}
