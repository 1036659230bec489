/*
 * Binds a list of items to rows that all share one layout. onCreateViewHolder inflates a row and
 * wires its tap and long press to the item listener, and onBindViewHolder hands the row and its
 * item to the subclass's convert. The list passed in is kept as the same object, so a caller that
 * changes it must notify the adapter.
 */
package com.fennonor.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list of items on one row layout; subclasses fill each row in convert. Taps and long presses
 * go to the item listener with the row's position in the RecyclerView's adapter.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<ListViewHolder> {
    protected final Context context;
    private final int layoutId;
    private final List<T> datas;
    private AppItemListener.ItemActionListener itemListener;

    protected BaseListAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    /**
     * Can be set or replaced at any time, because the row listeners read this field when tapped,
     * not when the row is created; with null, taps do nothing and long presses are not consumed.
     */
    public void setItemListener(AppItemListener.ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    protected abstract void convert(ListViewHolder viewHolder, T item, int position);

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        ListViewHolder holder = new ListViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so it follows moves; during a pending layout it
            // can be RecyclerView.NO_POSITION (-1).
            if (itemListener != null) itemListener.onItemClick(v, holder, holder.getAdapterPosition());
        });
        // With no listener this returns false, so the long press is left unconsumed.
        holder.itemView.setOnLongClickListener(v ->
                itemListener != null && itemListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
