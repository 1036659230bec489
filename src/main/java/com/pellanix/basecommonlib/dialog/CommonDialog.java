/*
 * Builds a title-and-message dialog from one shared layout, where a type code decides which of the
 * input field, the checkbox and the three buttons stay visible. The constructor inflates the
 * layout, hides views for the chosen type and wires the buttons. The chained setters then fill in
 * texts and return the same dialog. Each button click reports a tag of 1, 2 or 3 to the listener
 * and then dismisses the dialog; the back key never closes it.
 */
package com.pellanix.basecommonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.R;
import com.pellanix.basecommonlib.utils.DensityUtil;

/**
 * 通用弹窗
 */

public class CommonDialog extends Dialog {

    //默认类型 标题 内容 两个按钮
    public static final int TYPE_DEFAULT = 1;
    //去除输入框 显示三个
    public static final int TYPE_NO_INPUT = 2;
    //去除输入框  两个按钮 只显示一个
    public static final int TYPE_CONFIRM_ONLY = 3;

    private TextView titleView;
    private TextView contentView;
    private EditText inputView;

    private TextView leftView;
    private TextView cancelView;
    private TextView confirmView;
    private CheckBox noMoreCheckBox;

    private RelativeLayout clickLayout;

    /**
     * Package-private and may stay null; a click then only dismisses the dialog.
     */
    ClickListener       clickListener;
    private Context context       = null;
    private int type = TYPE_DEFAULT;
    private View rootView;
    private boolean cancelOnTouchOutside;

    /**
     * Private, so creation goes through newInstance. requestWindowFeature must run before
     * setContentView, and initViews needs the inflated content for findViewById, so these steps
     * cannot be reordered.
     */
    private CommonDialog(Context context, int type, boolean cancelOnTouchOutside) {
        super(context);
        this.context = context;
        this.type = type;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = View.inflate(context, R.layout.dialog_common_template, null);
        setContentView(rootView);
        initViews();
        bindClickListeners();
    }

    public int getType() {
        return type;
    }

    public static CommonDialog newInstance(Context context, int type, boolean cancelOnTouchOutside) {
        return new CommonDialog(context, type, cancelOnTouchOutside);
    }

    /**
     * The two-argument form lets a touch outside the window cancel the dialog.
     */
    public static CommonDialog newInstance(Context context, int type) {
        return new CommonDialog(context, type, true);
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        inputView = findViewById(R.id.et_input);

        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        leftView = findViewById(R.id.tv_left);
        noMoreCheckBox = findViewById(R.id.cb_nomore);

        clickLayout = findViewById(R.id.rl_click);

        setCanceledOnTouchOutside(cancelOnTouchOutside);

        // Types not listed here, including TYPE_DEFAULT, fall to default: title, message, cancel
        // and confirm. Type 4 keeps the checkbox with cancel and confirm. Type 5 shows only title
        // and message with no button, so only an outside touch, where allowed, closes it. Type 6
        // keeps the input field with cancel and confirm.
        switch (type) {
            case TYPE_NO_INPUT:
                inputView.setVisibility(View.GONE);
                noMoreCheckBox.setVisibility(View.GONE);
                // Only the layouts without extra widgets get the 14dp gap above the button row;
                // types 4 to 7 keep the layout's own margin.
                setTopMargin(14);
                break;
            case TYPE_CONFIRM_ONLY:
                inputView.setVisibility(View.GONE);
                noMoreCheckBox.setVisibility(View.GONE);
                leftView.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                setTopMargin(14);
                break;
            case 4:
                inputView.setVisibility(View.GONE);
                leftView.setVisibility(View.GONE);
                break;
            case 5:
                inputView.setVisibility(View.GONE);
                leftView.setVisibility(View.GONE);
                noMoreCheckBox.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                confirmView.setVisibility(View.GONE);
                break;
            case 6:
                leftView.setVisibility(View.GONE);
                noMoreCheckBox.setVisibility(View.GONE);
                break;
            //中间有复选框
            case 7:
                inputView.setVisibility(View.GONE);
                noMoreCheckBox.setVisibility(View.VISIBLE);
                leftView.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                break;
            default:
                inputView.setVisibility(View.GONE);
                leftView.setVisibility(View.GONE);
                noMoreCheckBox.setVisibility(View.GONE);
                setTopMargin(14);
                break;
        }
    }


    /**
     * Requires the button row's parent to be a LinearLayout, since the cast fails otherwise. It
     * replaces all four margins: left, right and bottom become zero, and top becomes the dp value
     * converted to pixels.
     */
    private void setTopMargin(int margin){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) clickLayout.getLayoutParams();
        layoutParams.setMargins(0, DensityUtil.dp2px(margin),0,0);
        clickLayout.setLayoutParams(layoutParams);
    }

    public CommonDialog setTitle(String title) {
        // A null text leaves the layout's default in place; the resource-id overloads have no such
        // check.
        if (title == null) return this;
        titleView.setText(title);
        return this;
    }

    public CommonDialog setTitleRes(int titleRes) {
        titleView.setText(titleRes);
        return this;
    }

    public CommonDialog setCancelText(String cancelText) {
        if (cancelText == null) return this;
        cancelView.setText(cancelText);
        return this;
    }
    public CommonDialog setCancelText(SpannableStringBuilder cancelText) {
        if (cancelText == null) return this;
        cancelView.setText(cancelText);
        return this;
    }

    public CommonDialog setCancelText(int cancelTextRes) {
        cancelView.setText(cancelTextRes);
        return this;
    }

    public CommonDialog setConfirmText(String confirmText) {
        if (confirmText == null) return this;
        confirmView.setText(confirmText);
        return this;
    }

    public CommonDialog setConfirmText(SpannableStringBuilder confirmText) {
        if (confirmText == null) return this;
        confirmView.setText(confirmText);
        return this;
    }
    public CommonDialog setConfirmText(int confirmTextRes) {
        confirmView.setText(confirmTextRes);
        return this;
    }

    public CommonDialog setContent(CharSequence content) {
        if (content == null) return this;
        contentView.setText(content);
        return this;
    }
    /**
     * Converts the text to a String and parses it as HTML, so tags render as styling rather than
     * as literal characters.
     */
    public CommonDialog setContentHtml(CharSequence content) {
        if (content == null) return this;
        contentView.setText(Html.fromHtml(String.valueOf(content)));
        return this;
    }

    /**
     * This overload is chosen when the argument is statically a SpannableStringBuilder.
     * LinkMovementMethod makes clickable spans react to taps, and the transparent highlight hides
     * the colored flash on the tapped span.
     */
    public CommonDialog setContent(SpannableStringBuilder spannable) {
        if (spannable == null) return this;
        contentView.setText(spannable);
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public CommonDialog setContent(int contentRes) {
        contentView.setText(contentRes);
        return this;
    }

    public CommonDialog setInputText(String inputText) {
        if (inputText == null) return this;
        inputView.setText(inputText);
        // Puts the cursor after the last character, so typing continues the preset text.
        inputView.setSelection(inputText.length());
        return this;
    }

    public String getInputText() {
        // Returns trimmed text, so surrounding spaces are dropped and whitespace-only input gives
        // an empty string.
        return inputView.getText().toString().trim();
    }

    public boolean isNoMoreChecked() {
        return noMoreCheckBox.isChecked();
    }

    private void bindClickListeners() {
        leftView.setOnClickListener(this::onLeftClick);
        cancelView.setOnClickListener(this::onCancelClick);
        confirmView.setOnClickListener(this::onConfirmClick);
    }

    private void onLeftClick(View v) {
        // The listener runs before dismiss, so it can still read getInputText or isNoMoreChecked
        // from the dialog it is passed.
        if (clickListener != null) clickListener.OnViewClick(this, 1);
        dismiss();
    }

    private void onCancelClick(View v) {
        if (clickListener != null) clickListener.OnViewClick(this, 2);
        dismiss();
    }

    private void onConfirmClick(View v) {
        if (clickListener != null) clickListener.OnViewClick(this, 3);
        dismiss();
    }

    public CommonDialog setClickListener(ClickListener listener) {
        clickListener = listener;
        return this;
    }

    /**
     * Empty override: the back key neither cancels nor dismisses, so only a button or, when
     * allowed, an outside touch closes the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void show() {
        // Requests a new layout pass on the root view before showing, so changes made through the
        // setters are measured.
        rootView.requestLayout();
        super.show();
    }

    public interface ClickListener {
        /**
         * 1.左边按钮
         * 2.取消
         * 3.确定
         */
        void OnViewClick(CommonDialog dialog, int tag);
    }
}
