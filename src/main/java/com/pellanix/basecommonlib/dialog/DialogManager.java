package com.pellanix.basecommonlib.dialog;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the dialogs that are showing so they can all be closed at once.
 */
public class DialogManager {
    private static final List<Dialog> DIALOGS = new ArrayList<>();

    public static void add(Dialog dialog) {
        DIALOGS.add(dialog);
    }

    public static void dismissAll() {
        for (Dialog dialog : DIALOGS) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        DIALOGS.clear();
    }
}
