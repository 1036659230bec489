/*
 * Fills each cell of an app grid with an icon, a name, divider lines, an optional delete badge and
 * an optional install-state label. convert runs once per cell and sets every visibility
 * explicitly, because a reused cell keeps whatever the previous app left. A delete tap reports the
 * cell position to the callback given at construction. setShowDelete switches badge mode for the
 * whole grid and redraws it.
 */
package com.fennonor.home.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.syvimex.bean.AppData;
import com.fennonor.base.adapter.BaseListAdapter;
import com.fennonor.base.adapter.ListViewHolder;
import com.fennonor.callback.AppActionCallback;
import com.renyu.renyubox.R;

import java.util.List;

public class AppGridAdapter extends BaseListAdapter<AppData> {
    private boolean showDelete;
    /**
     * Number of cells per row. convert divides by it, so it must not be zero.
     */
    private int columns;
    private AppActionCallback<Integer> deleteListener;

    public AppGridAdapter(Context context, int layoutId, List<AppData> datas, int columns, AppActionCallback callback) {
        super(context, layoutId, datas);
        this.columns = columns;
        deleteListener = callback;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(ListViewHolder viewHolder, final AppData app, final int position) {
        // Hides the right divider in the first column. With 4 columns, positions 0 and 4 give
        // remainder 0 and hide it, while position 5 gives 1 and shows it.
        if (position % columns == 0) {
            viewHolder.setVisible(R.id.line_right, false);
        } else {
            viewHolder.setVisible(R.id.line_right, true);
        }
        viewHolder.setVisible(R.id.line_bottom, true);
        viewHolder.setImage(R.id.item_app_icon, app.getIcon());
        viewHolder.setText(R.id.item_app_name, app.getName(context));
        // The badge shows only when the grid-wide flag is on and the app's own canDelete is true.
        if (showDelete && app.canDelete())
            viewHolder.setVisible(R.id.item_app_del, true);
        else
            viewHolder.setVisible(R.id.item_app_del, false);

        // The listener is attached even while the badge is hidden. It reports the adapter position
        // rather than the app, so the callback has to look the app up from that position.
        viewHolder.setOnClickListener(R.id.item_app_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null)
                    deleteListener.onResult(position);
            }
        });
        // The state label appears only for installable apps with non-empty text. Setting a
        // listener makes the view clickable, so clickability is set after it, and it is turned off
        // when the app supplies no listener.
        if (app.isCanInstall() && !TextUtils.isEmpty(app.getInstallText())) {
            viewHolder.setVisible(R.id.item_app_state, true);
            viewHolder.setText(R.id.item_app_state, app.getInstallText());
            if (app.getInstallListener() != null) {
                viewHolder.setOnClickListener(R.id.item_app_state, app.getInstallListener());
                viewHolder.getView(R.id.item_app_state).setClickable(true);
            } else {
                viewHolder.getView(R.id.item_app_state).setClickable(false);
            }
        } else {
            viewHolder.setVisible(R.id.item_app_state, false);
        }
    }
}
