/*
 * Stand-in for the maker's payment plugin (a billing service, not rebuilt here). init only
 * remembers the mode it was started in; nothing is ever bought or paid through it.
 */
package com.torvenix.plugin.pay;

import android.content.Context;

public class JokePlugin {
    private static int mode;

    public static void init(Context context, int mode) {
        JokePlugin.mode = mode;
    }
}
