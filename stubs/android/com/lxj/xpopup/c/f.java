/* Stand-in for XPopup's list select listener (see XPopup). */
package com.lxj.xpopup.c;

public interface f {
    void a(int position, String text);
}
