package com.fennonor.core;

import android.content.Context;

/**
 * The MOD core; instance is set once the splash has started it.
 */
public class ModifierCore {
    public static ModifierCore instance;

    public static void init(Context context) {
        instance = new ModifierCore();
    }
}
