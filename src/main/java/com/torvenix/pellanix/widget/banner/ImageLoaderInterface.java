package com.torvenix.pellanix.widget.banner;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and shows an image in it.
 */
public interface ImageLoaderInterface {
    void display(Context context, Object path, View imageView);

    View createImageView(Context context);
}
