package com.fennonor.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.renyu.renyubox.R;
import com.syvimex.bean.AppData;

/**
 * The "+" cell at the end of the home grid; a tap opens the list of device apps to add.
 */
public class AddAppButton extends AppData {
    private final String name;
    private final Drawable icon;

    public AddAppButton(Context context) {
        name = context.getString(R.string.add_app);
        icon = ContextCompat.getDrawable(context, android.R.drawable.ic_input_add);
    }

    @Override
    public String getName(Context context) {
        return name;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }
}
