/* Stand-in for XPopup's image viewer long-click listener (see XPopup). */
package com.lxj.xpopup.c;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface j {
    void a(ImageViewerPopupView popupView, int position);
}
