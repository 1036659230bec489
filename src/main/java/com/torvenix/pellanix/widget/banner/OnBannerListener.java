/*
 * Receives the zero-based position of a tapped Banner page.
 */
package com.torvenix.pellanix.widget.banner;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
