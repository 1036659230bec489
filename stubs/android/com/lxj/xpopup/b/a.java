/*
 * Stand-in for XPopup's attach-list popup (see XPopup): a list under the attach view; a tap
 * reports the position and text and closes it.
 */
package com.lxj.xpopup.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.lxj.xpopup.c.f;

/**
 * Wraps a modal ListPopupWindow; a row gets the icon at its index only while iconIds is non-null
 * and long enough, else none.
 */
public class a {
    private final ListPopupWindow popup;

    public a(Context context, View attachView, String[] texts, int[] iconIds, f selectListener) {
        popup = new ListPopupWindow(context);
        popup.setAnchorView(attachView);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                if (iconIds != null && position < iconIds.length) {
                    view.setCompoundDrawablesWithIntrinsicBounds(iconIds[position], 0, 0, 0);
                }
                return view;
            }
        });
        popup.setOnItemClickListener((parent, view, position, id) -> {
            selectListener.a(position, texts[position]);
            popup.dismiss();
        });
    }

    public a show() {
        popup.show();
        return this;
    }

    public ListPopupWindow getPopup() {
        return popup;
    }
}
