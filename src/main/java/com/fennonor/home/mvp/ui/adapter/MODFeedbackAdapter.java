/*
 * Supplies rows for a RecyclerView of feedback options and passes row taps to a single listener.
 * Creating a row inflates the item layout and installs the adapter itself as the click handler.
 * Binding stores the row's position as the item view's tag. onClick reads that tag back to tell
 * the listener which row was tapped.
 */
package com.fennonor.home.mvp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renyu.renyubox.R;

public class MODFeedbackAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private OnItemClickListener listener = null;

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindFeedbackViewHolder((MODFeedbackVH) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFeedbackViewHolder(viewGroup, i);
    }

    public MODFeedbackAdapter(Context mContext) {
        this.context = mContext;
    }

    public MODFeedbackVH createFeedbackViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_item_list_feedback, parent, false);
        MODFeedbackVH holder = new MODFeedbackVH(view);
        view.setOnClickListener(this);
        return holder;
    }

    public void bindFeedbackViewHolder(MODFeedbackVH holder, int position) {
        // The tag is reset on every bind because RecyclerView reuses item views for different
        // positions. onClick casts it to Integer.
        holder.itemView.setTag(position);
    }

    static class MODFeedbackVH extends RecyclerView.ViewHolder {
        @BindView(R.id.report_introduction)
        TextView reportIntroduction;
        @BindView(R.id.cb_report)
        CheckBox cbReport;

        public MODFeedbackVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are ignored.
        if (listener != null) {
            listener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
