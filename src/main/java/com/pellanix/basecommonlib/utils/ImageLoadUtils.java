package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.pellanix.basecommonlib.image.ImageLoader;

public class ImageLoadUtils {

    /** Shows the placeholder until the image from the URL has loaded. */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, placeholderRes));
        ImageLoader.load(context, url, imageView);
    }
}
