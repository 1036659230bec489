/* Stand-in for XPopup's image viewer page listener (see XPopup): the viewer moved to position. */
package com.lxj.xpopup.c;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface g {
    void a(ImageViewerPopupView popupView, int position);
}
