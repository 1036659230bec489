/*
 * Shows an app update prompt as a non-cancelable fragment dialog. It uses either a forced layout
 * with a single update link or an optional layout with later and update-now buttons, chosen by
 * comparing the version data with the installed version code. Version data may arrive before the
 * views exist: updateViews does nothing until initViews has run, and initViews fills the views
 * itself, so both orders work. Clicks switch the dialog into progress mode and are forwarded to a
 * DownloadListener. The progress bar and update button are exposed so the caller can drive the
 * download display.
 */
package com.pellanix.basecommonlib.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.R;
import com.pellanix.basecommonlib.bean.UpdateVersionBean;
import com.pellanix.basecommonlib.utils.AppInfoUtils;

import java.lang.reflect.Field;

/**
 * 软件更新弹窗
 */

public class UpdateDownloadDialog extends DialogFragment implements View.OnClickListener {

    private TextView updateInfoView; // 更新信息
    private ImageView iconView;
    private UpdateVersionBean versionBean; // 版本详情
    /**
     * 当前apk大小
     */
    private String apkSize;
    /**
     * 下载部分控件
     */
    public TextView updateButton;
    private RelativeLayout progressLayout;
    public ProgressBar progressBar;
    /**
     * 暂不更新下载
     */
    private TextView nextTimeView;
    /**
     * 立即更新下载
     */
    private TextView updateNowView;
    private View dividerLine;
    /**
     * 版本名
     */
    private TextView versionNameView;
    /**
     * apk大小
     */
    private TextView sizeView;
    /**
     * 关闭
     */
    private ImageView closeView;

    private TextView updateLinkView;
    private LinearLayout updateLayout;
    /**
     * 获取UpdateDownloadDialog的实例
     * @param updateInfo 版本信息
     * @return  UpdateDownloadDialog
     */
    public static UpdateDownloadDialog newInstance(UpdateVersionBean updateInfo) {
        UpdateDownloadDialog fragment = new UpdateDownloadDialog();
        // Passes an empty size, so the size label shows empty text.
        fragment.setUpdateData(updateInfo, "");
        return fragment;
    }

    public static UpdateDownloadDialog newInstance(UpdateVersionBean updateInfo, String updateApkSize) {
        UpdateDownloadDialog fragment = new UpdateDownloadDialog();
        fragment.setUpdateData(updateInfo, updateApkSize);
        return fragment;
    }

    /**
     * setting update data
     * @param updateInfo  版本信息
     * @param updateApkSize  当前apk安装包大小
     */
    public void setUpdateData(UpdateVersionBean updateInfo,String updateApkSize) {
        this.versionBean = updateInfo;
        this.apkSize = updateApkSize;
        // When called from newInstance no view exists yet, so it only stores the data; once the
        // views exist it refreshes them at once.
        updateViews();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_download, null);
        initViews(view);
        // Non-cancelable, so back and outside taps do not dismiss; closing goes through the close
        // icon or the listener.
        setCancelable(false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 重写show方法，以允许状态丢失的方式提交
     * @param manager FragmentManager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Clears the support DialogFragment's private mDismissed and mShownByMe flags by
        // reflection, then commits with state loss allowed, so showing after the host has saved
        // its state does not throw. If a field is not found, the exception is printed and the
        // commit still happens.
        try {
            Class<?> clazz = Class.forName("android.support.v4.app.DialogFragment");
            // 将mDismissed字段其设置为false, 表示Dialog没有被Dismiss
            Field mDismissed = clazz.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            // 将mShownByMe字段其设置为false
            Field mShownByMe = clazz.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Transparent window background, set once the dialog exists, so only the layout's own
            // background is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @SuppressLint("SetTextI18n")
    private void initViews(View view) {
        updateInfoView = view.findViewById(R.id.id_tv_fragment_update_updateInfo);
        updateInfoView.setMovementMethod(ScrollingMovementMethod.getInstance());
        iconView = view.findViewById(R.id.id_iv_fragment_update_icon);
        updateButton = view.findViewById(R.id.id_bt_fragment_update_update);
        progressBar = view.findViewById(R.id.id_pb_progressButton_progressBar);
        nextTimeView = view.findViewById(R.id.tv_next_time);
        updateNowView = view.findViewById(R.id.tv_update_immediately);
        nextTimeView.setOnClickListener(this);
        updateNowView.setOnClickListener(this);
        progressLayout = view.findViewById(R.id.id_iv_fragment_update_rl);
        // 版本名称
        versionNameView = view.findViewById(R.id.tv_app_version_code);
        sizeView = view.findViewById(R.id.tv_app_size);
        closeView = view.findViewById(R.id.iv_close);
        updateLinkView = view.findViewById(R.id.tv_update);
        updateLinkView.setOnClickListener(this);
        dividerLine = view.findViewById(R.id.view_update_line);
        closeView.setOnClickListener(this);
        // updateLayout is looked up last, so a non-null updateLayout in updateViews means every
        // view it touches is already bound.
        updateLayout = view.findViewById(R.id.linear_update);
        updateViews();
    }

    /**
     * setting update info to views
     */
    public void updateViews() {
        if (versionBean != null && updateLayout != null){
            // Forced mode applies when updateState is 1 or the installed version code is below the
            // lowest allowed one. For example, lowest 20 with installed 18 hides the two-button
            // row and shows only the update link, while lowest 18 with installed 18 and any other
            // state keeps both buttons.
            if (1 == versionBean.getUpdateState() || versionBean.getLowestVersion() > AppInfoUtils.getVersionCode(getContext())) {
                updateLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                updateLinkView.setVisibility(View.VISIBLE);
            } else {
                updateLayout.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
                updateLinkView.setVisibility(View.GONE);
            }
            // Empty content leaves the layout's text in place instead of blanking it; non-empty
            // content is parsed as HTML.
            if (!TextUtils.isEmpty(versionBean.getContent())) {
                updateInfoView.setText(Html.fromHtml(versionBean.getContent()));
            }
            // For example, version name 2.1 shows as " V2.1".
            versionNameView.setText(" V" + versionBean.getVersionName());
            sizeView.setText(apkSize);
        }

    }

    /**
     * setting background of button
     */
    public void setButtonBackground(int id) {
        updateButton.setBackgroundResource(id);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getUpdateButton() {
        return updateButton;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Update now hides the buttons and divider, shows progress, notifies the listener, and
        // hides the close icon so the dialog cannot be closed during the download.
        if (id == R.id.tv_update_immediately) {
            updateLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.GONE);
            if (listener != null) {
                listener.onUpdate(v); // 立即更新
            }
            closeView.setVisibility(View.GONE);
        } else if (id == R.id.tv_next_time) {
            if (listener != null) {
                listener.onLater(v); // 下次再说
            }
        } else if (id == R.id.tv_update) {
            progressLayout.setVisibility(View.VISIBLE);
            updateLinkView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onUpdate(v); // 立即更新
            }
            closeView.setVisibility(View.GONE);
        } else if (id == R.id.iv_close) {
            if (listener != null) {
                listener.onLater(v); // 下次再说
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Stays null until setListener receives a non-null value; clicks then only change the views.
     */
    DownloadListener listener;

    /**
     * Null is ignored, so an existing listener cannot be cleared through this method.
     */
    public void setListener(DownloadListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public interface DownloadListener {
        void onUpdate(View v);// 更新

        void onLater(View v); // 下次再说
    }
}
