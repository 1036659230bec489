package com.fennonor.home.mvp.ui.activity;

/**
 * The package of the companion app whose one-pixel service CenterService binds; unset, it
 * looks for the installed companion.
 */
public class OnePixelActivity {
    public static String bmPackageName;
}
