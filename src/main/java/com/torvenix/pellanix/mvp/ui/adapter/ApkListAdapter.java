/*
 * A RecyclerView adapter over a list of ApkFileInfo. setData swaps the list and redraws every row,
 * and onBindViewHolder fills one row and wires its tap to the registered listener. Rows show the
 * package name and version name.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.ApkFileInfo;
import com.renyu.renyubox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The APK files found on storage: icon, package and version; a tap picks one.
 */
public class ApkListAdapter extends RecyclerView.Adapter<ApkListAdapter.ApkViewHolder> {
    private List<ApkFileInfo> data = new ArrayList<>();
    private OnItemClickListener listener;

    public void setData(List<ApkFileInfo> data) {
        // Keeps the caller's list itself, not a copy, so later changes to it show only after
        // another notify call.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ApkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row view itself.
        return new ApkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_apk, parent, false));
    }

    @Override
    public void onBindViewHolder(ApkViewHolder holder, int position) {
        ApkFileInfo info = data.get(position);
        holder.icon.setImageDrawable(info.getIcon());
        holder.name.setText(info.getPackageName());
        holder.version.setText(info.getVersionName());
        // The listener is read at tap time, so one set after binding still applies; with none set,
        // taps do nothing. Each rebind replaces the click listener with one that captures the new
        // row's info.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(info);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ApkFileInfo apkFileInfo);
    }

    /**
     * Looks up the three views once per holder, so binding doesn't search the layout again.
     */
    static class ApkViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView version;

        ApkViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_apk_icon);
            name = itemView.findViewById(R.id.tv_apk_name);
            version = itemView.findViewById(R.id.tv_apk_version);
        }
    }
}
