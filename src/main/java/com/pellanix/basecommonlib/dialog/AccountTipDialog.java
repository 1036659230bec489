/*
 * Dialog that shows the details of a created account. newInstance builds it, the chained setters
 * fill in the title, content, user name and password, and the caller shows it. The confirm button
 * passes tag 3 to the click listener when one is set and then dismisses the dialog.
 */
package com.pellanix.basecommonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.pellanix.basecommonlib.R;

/**
 * Shows the user name and password that were created for the user.
 */
public class AccountTipDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView userNameView;
    private final TextView passwordView;
    private ClickListener clickListener;

    private AccountTipDialog(Context context, boolean cancelOnTouchOutside) {
        super(context);
        // Must come before setContentView, because Android refuses window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_account_tip);
        // This covers only taps outside the dialog; the back key still cancels it unless the
        // caller calls setCancelable(false).
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        titleView = findViewById(R.id.tv_account_title);
        contentView = findViewById(R.id.tv_account_content);
        userNameView = findViewById(R.id.tv_account_user_name);
        passwordView = findViewById(R.id.tv_account_password);
        // The listener is read at click time, so setClickListener can be called after
        // construction; the dialog is dismissed even without a listener.
        findViewById(R.id.tv_account_confirm).setOnClickListener(v -> {
            if (clickListener != null) clickListener.OnViewClick(this, 3);
            dismiss();
        });
    }

    public static AccountTipDialog newInstance(Context context, boolean cancelOnTouchOutside) {
        return new AccountTipDialog(context, cancelOnTouchOutside);
    }

    /**
     * This overloads Dialog.setTitle(CharSequence): a String argument selects this version, which
     * writes to the layout's title view instead of the hidden window title, and returns the dialog
     * so calls can be chained.
     */
    public AccountTipDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public AccountTipDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public AccountTipDialog setUserName(String userName) {
        // The label is added here, so callers pass only the bare user name; setPassword works the
        // same way.
        userNameView.setText("用户名：" + userName);
        return this;
    }

    public AccountTipDialog setPassword(String password) {
        passwordView.setText("密码：" + password);
        return this;
    }

    public AccountTipDialog setClickListener(ClickListener listener) {
        clickListener = listener;
        return this;
    }

    public interface ClickListener {
        /** 3: 确定 */
        void OnViewClick(AccountTipDialog dialog, int tag);
    }
}
