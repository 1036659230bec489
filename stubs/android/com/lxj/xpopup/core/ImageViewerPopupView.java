/*
 * Stand-in for XPopup's image viewer (see XPopup): a full-screen dialog showing the source
 * view's image; a tap moves to the next position and tells the update listener, a long press
 * tells the long-click listener.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.c.g;
import com.lxj.xpopup.c.j;

import java.util.List;

public class ImageViewerPopupView extends Dialog {
    private int position;

    public ImageViewerPopupView(Context context, ImageView srcView, int position, List<Object> urls, g updateListener, j longClickListener) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.position = position;
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(srcView.getDrawable());
        imageView.setOnClickListener(v -> {
            this.position = (this.position + 1) % urls.size();
            if (updateListener != null) updateListener.a(this, this.position);
        });
        imageView.setOnLongClickListener(v -> {
            if (longClickListener != null) longClickListener.a(this, this.position);
            return true;
        });
        setContentView(imageView);
    }

    public int getPosition() {
        return position;
    }
}
