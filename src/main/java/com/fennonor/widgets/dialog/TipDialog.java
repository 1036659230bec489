package com.fennonor.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renyu.renyubox.R;

/**
 * A message with a cancel and a confirm button; the caller sets what the buttons do.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context, boolean cancelable, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.tv_tip_message)).setText(message);
    }

    public View getCancelButton() {
        return findViewById(R.id.tv_tip_cancel);
    }

    public View getConfirmButton() {
        return findViewById(R.id.tv_tip_confirm);
    }
}
