/*
 * Stand-in for XPopup (not served on Maven Central), with the calls DialogFactory makes under
 * their names there: a list popup attached to a view, and an image viewer.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.c.f;
import com.lxj.xpopup.c.g;
import com.lxj.xpopup.c.j;
import com.lxj.xpopup.core.ImageViewerPopupView;

import java.util.List;

public class XPopup {

    public static class Builder {
        private final Context context;
        private View attachView;

        public Builder(Context context) {
            this.context = context;
        }

        /** The view the list popup opens at. */
        public Builder a(View attachView) {
            this.attachView = attachView;
            return this;
        }

        /** A list popup of the texts (with an icon each when given); show() opens it. */
        public com.lxj.xpopup.b.a a(String[] texts, int[] iconIds, f selectListener) {
            return new com.lxj.xpopup.b.a(context, attachView, texts, iconIds, selectListener);
        }

        /** An image viewer that opens on the source view's image; show() opens it. */
        public ImageViewerPopupView a(ImageView srcView, int position, List<Object> urls, g updateListener, j longClickListener) {
            return new ImageViewerPopupView(context, srcView, position, urls, updateListener, longClickListener);
        }
    }
}
