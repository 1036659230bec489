/*
 * Wraps an inner adapter and places header views ahead of its items: positions 0 to
 * headers.size()-1 are headers, and each later position p is inner position p - headers.size().
 * Every header gets its own view type, HEADER_TYPE plus its index, which onCreateViewHolder maps
 * back to the header view. The inner adapter's change events are re-sent shifted by the header
 * count, and under a GridLayoutManager each header spans a whole row. addHeaderView sends no
 * change event itself.
 */
package com.fennonor.widgets.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header views, each a full row, before another adapter's items. The inner adapter's
 * changes are passed on shifted by the number of headers.
 */
public class HeaderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any type at or above this value is read as a header; with 2 headers the types are 100000 and
     * 100001, so an inner view type in that range would be taken for a header.
     */
    private static final int HEADER_TYPE = 100000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();

    public HeaderWrapperAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // The RecyclerView observes only the wrapper, so without this observer the inner adapter's
        // notifications would reach nothing.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // With 2 headers, a change to inner items 3 to 5 is reported at wrapper positions
                // 5 to 7.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers: position 1 gives 100001, and position 4 asks the inner adapter for its
        // type at 2.
        return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type holds the header's index: 100001 picks headers.get(1).
        if (viewType >= HEADER_TYPE) {
            View header = headers.get(viewType - HEADER_TYPE);
            // Full width and its own height, so the header fills its row in a linear layout too.
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An anonymous subclass because ViewHolder is abstract; it only holds the header view.
            return new RecyclerView.ViewHolder(header) { };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers are not bound; their content is whatever the caller put in the view.
        if (position >= headers.size()) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header takes every span, a whole row, and each inner item takes one span.
                    // This replaces any span lookup the grid had before.
                    return position < headers.size() ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
