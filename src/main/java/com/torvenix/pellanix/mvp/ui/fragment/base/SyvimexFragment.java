/*
 * Gives fragments a shared view lifecycle. onCreateView inflates the resource from getLayoutId,
 * onViewCreated binds ButterKnife fields to that view, and onDestroyView releases the binding. The
 * host activity is cached at attach time so dialogs can be built from it. At most one progress
 * dialog is held: showing a new one first dismisses the previous one.
 */
package com.torvenix.pellanix.mvp.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellanix.basecommonlib.dialog.DialogFactory;
import com.pellanix.basecommonlib.dialog.DialogManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates the layout the subclass names, binds its views and
 * shows a progress dialog on request.
 */
public class SyvimexFragment extends Fragment {
    protected FragmentActivity activity;
    private Unbinder unbinder;
    private AlertDialog progressDialog;

    /**
     * Subclasses override this with their layout resource, and onCreateView passes the value
     * straight to the inflater.
     */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onViewCreated, so fields stop pointing at views of a
        // destroyed hierarchy.
        unbinder.unbind();
    }

    public void showProgressDialog(String message) {
        // Dismissing first keeps a single dialog on screen when calls repeat.
        dismissProgressDialog();
        progressDialog = DialogFactory.createProgressDialog(activity, message).setCancelable(false).show();
        DialogManager.add(progressDialog);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
