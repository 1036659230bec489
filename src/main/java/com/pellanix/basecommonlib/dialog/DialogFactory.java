/*
 * Static helpers that preconfigure CommonDialog instances for common layouts, plus pass-throughs
 * to the XPopup builder for a list popup and an image viewer, a progress dialog builder and an
 * account notice. Each CommonDialog helper picks a type, fills title, message and button texts
 * through the chained setters and attaches the listener. None of them calls show(), so the caller
 * must. Null texts leave the layout's default text, because the setters skip null.
 */
package com.pellanix.basecommonlib.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellanix.basecommonlib.R;
import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.c.j;
import com.lxj.xpopup.core.ImageViewerPopupView;

import java.util.List;

/**
 * 弹窗工厂
 */

public class DialogFactory {

    // 列表弹窗 /////////////////////////////////
    public static com.lxj.xpopup.b.a showListPopup(Context context, final View attachView, String[] strings, final int[] rawParams, com.lxj.xpopup.c.f selectListener) {
        // Creates an XPopup builder and passes the anchor view to its first call. It then passes
        // the item strings, the int array and the selection listener to the second call and
        // returns that call's result unchanged.
        return new XPopup.Builder(context)
                .a(attachView)
                .a(strings, rawParams, selectListener);
    }
    // /////////////////////////////////////////


    /** 通用 文字样式 弹窗 */
    public static CommonDialog showTextDialog(Context context, String title, String content, CommonDialog.ClickListener listener) {
        // TYPE_CONFIRM_ONLY hides the input, checkbox, left and cancel views, so the listener only
        // ever receives tag 3.
        return CommonDialog.newInstance(context, CommonDialog.TYPE_CONFIRM_ONLY)
                .setTitle(title)
                .setContent(content)
                .setClickListener(listener);
    }

    /** 通用 文字样式 弹窗  富文本字符串 */
    public static CommonDialog showSpannableMessageDialog(Context context, String title, SpannableStringBuilder spannable, CommonDialog.ClickListener listener) {
        // Passing a SpannableStringBuilder selects the spannable setContent overload, which makes
        // link spans clickable.
        return CommonDialog.newInstance(context, CommonDialog.TYPE_CONFIRM_ONLY)
                .setTitle(title)
                .setContent(spannable)
                .setClickListener(listener);
    }

    /** 通用 文字样式 弹窗 去除两个按钮 */
    public static CommonDialog showConfirmDialog(Context context, String title, String content,String text, CommonDialog.ClickListener listener) {
        // Same single-button layout with custom confirm text; a null text keeps the layout's
        // label.
        return CommonDialog.newInstance(context, CommonDialog.TYPE_CONFIRM_ONLY)
                .setTitle(title)
                .setContent(content)
                .setConfirmText(text)
                .setClickListener(listener);
    }

    /** 通用 文字样式 弹窗 带复选框*/
    public static CommonDialog showCheckboxDialog(Context context, String title, String content,String text, CommonDialog.ClickListener listener) {
        // Type 7 shows only the checkbox and the confirm button. The content is parsed as HTML,
        // and the listener can read isNoMoreChecked from the dialog it receives before dismissal.
        return CommonDialog.newInstance(context, 7)
                .setTitle(title)
                .setContentHtml(content)
                .setConfirmText(text)
                .setClickListener(listener);
    }


    /** 温馨提示 弹窗 */
    public static CommonDialog showTipDialog(Context context, String message, CommonDialog.ClickListener listener) {
        // TYPE_DEFAULT keeps cancel and confirm, so tags 2 and 3 can both arrive. The title is
        // fixed, and the button labels come from the layout.
        return CommonDialog.newInstance(context, CommonDialog.TYPE_DEFAULT)
                .setTitle("温馨提示")
                .setContent(message)
                .setClickListener(listener);
    }

    public static CommonDialog showCancelableTipDialog(Context context, String message, String cancelText, String confirmText, CommonDialog.ClickListener listener) {
        // Fixes cancelable to true, so an outside touch cancels the dialog without calling the
        // listener.
        return showTipDialogWithCancelable(context, message, cancelText, confirmText, listener, true);
    }

    /**
     * 温馨提示 弹窗
     *
     * @param listener     点击监听
     * @param cancelable 点击外部是否可以取消
     * @param message      弹窗消息
     * @return Dialog
     */
    public static CommonDialog showTipDialogWithCancelable(Context context, String message, String cancelText, String confirmText, final CommonDialog.ClickListener listener, boolean cancelable) {
        // cancelable only sets cancel-on-touch-outside; the back key stays blocked by CommonDialog
        // either way.
        return CommonDialog.newInstance(context, CommonDialog.TYPE_DEFAULT, cancelable)
                .setTitle("温馨提示")
                .setContent(message)
                .setConfirmText(confirmText)
                .setCancelText(cancelText)
                .setClickListener(listener);
    }

    /** 两个按钮 通用 文字样式 弹窗 */
    public static CommonDialog showTwoButtonDialog(Context context, String title, String content, String cancelText, String confirmText, CommonDialog.ClickListener listener) {
        return CommonDialog.newInstance(context, CommonDialog.TYPE_DEFAULT)
                .setTitle(title)
                .setContent(content)
                .setConfirmText(confirmText)
                .setCancelText(cancelText)
                .setClickListener(listener);
    }

    /** 两个按钮 通用 文字样式 弹窗 */
    public static CommonDialog showCharSequenceDialog(Context context, String title, CharSequence content, String cancelText, String confirmText, CommonDialog.ClickListener listener) {
        // The CharSequence overload is used even when the content carries spans, and unlike the
        // spannable overload it sets no link movement method.
        return CommonDialog.newInstance(context, CommonDialog.TYPE_DEFAULT)
                .setTitle(title)
                .setContent(content)
                .setConfirmText(confirmText)
                .setCancelText(cancelText)
                .setClickListener(listener);
    }

    /** 两个按钮 通用 文字样式 弹窗 */
    public static CommonDialog showSimpleDialog(Context context, String title, String content,  CommonDialog.ClickListener listener) {
        // Two-button layout using the layout's own button labels, with an outside touch allowed to
        // cancel.
        return CommonDialog.newInstance(context, CommonDialog.TYPE_DEFAULT)
                .setTitle(title)
                .setContent(content)
                .setClickListener(listener);
    }

    /** 两个按钮 通用 文字样式 弹窗 */
    public static CommonDialog showSimpleDialogWithCancelable(Context context, String title, String content,  CommonDialog.ClickListener listener, boolean cancelable) {
        // Same as showSimpleDialog, except the caller decides whether an outside touch cancels.
        return CommonDialog.newInstance(context, CommonDialog.TYPE_DEFAULT, cancelable)
                .setTitle(title)
                .setContent(content)
                .setClickListener(listener);
    }


    /** 两个按钮 富文本样式 弹窗 */
    public static CommonDialog showSpannableTwoButtonDialog(Context context, String title, SpannableStringBuilder spannable, String cancelText, String confirmText, CommonDialog.ClickListener listener) {
        return CommonDialog.newInstance(context, CommonDialog.TYPE_DEFAULT)
                .setTitle(title)
                .setContent(spannable)
                .setConfirmText(confirmText)
                .setCancelText(cancelText)
                .setClickListener(listener);
    }

    public static CommonDialog showSpannableThreeTextDialog(Context context, String title, SpannableStringBuilder spannableMessage, SpannableStringBuilder cancelSpannable, SpannableStringBuilder confirmSpannable, CommonDialog.ClickListener listener) {
        // All three texts are spannables, so the button labels can carry styling too; only the
        // message gets clickable links.
        return CommonDialog.newInstance(context, CommonDialog.TYPE_DEFAULT)
                .setTitle(title)
                .setContent(spannableMessage)
                .setConfirmText(confirmSpannable)
                .setCancelText(cancelSpannable)
                .setClickListener(listener);
    }

    // 图片查看器  /////////////////////////////////////
    public static ImageViewerPopupView showImageViewer(Context context, ImageView imageView, int position, List<Object> urls, com.lxj.xpopup.c.g viewUpdateListener, j longClickListener) {
        // Forwards the source image view, start position, URL list and both listeners to the
        // XPopup builder and returns its result unchanged.
        return new XPopup.Builder(context)
                .a(imageView, position, urls, viewUpdateListener, longClickListener);
    }
    // ///////////////////////////////////////////


    public static AlertDialog.Builder createProgressDialog(Context context, String message) {
        // Returns a builder using the BMDialog style without showing anything; the caller creates
        // and shows the dialog. The progress animation starts here, before the view is attached to
        // any window.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BMDialog);
        View progressDialogView = View.inflate(context, R.layout.dialog_progress, null);
        CommonProgressBar cpbProgressBar = progressDialogView.findViewById(R.id.id_cpb_dialog_progress_progress);
        TextView tvTips = progressDialogView.findViewById(R.id.id_tv_dialog_progress_tips);
        tvTips.setText(message);
        cpbProgressBar.start();
        builder.setView(progressDialogView);
        return builder;
    }

    public static AccountTipDialog showAccountCreatedDialog(Context context, String nickName, String password, AccountTipDialog.ClickListener listener) {
        // Fills in the fixed title and notice with the given name and password; as with the other
        // helpers, nothing here shows the dialog.
        return AccountTipDialog.newInstance(context, true)
                .setTitle("温馨提示")
                .setContent("已为您自动分配用户名和密码，便于游戏内登录，建议您重新设置密码。")
                .setUserName(nickName)
                .setPassword(password)
                .setClickListener(listener);
    }


}
