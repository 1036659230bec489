package com.fennonor.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface AppItemListener {

    /** position is the item's position in the RecyclerView's adapter, headers included. */
    interface ItemActionListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position);
    }
}
