/*
 * Builds an AlertDialog whose window uses the edit_dialog layout, with a title, a text input, and
 * cancel and confirm buttons. Cancel defaults to dismissing through CancelClickListener.
 * setConfirmListener wires a ConfirmClickListener, which reads inputView and hint straight from
 * this object.
 */
package com.telvarex.seller.common;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telvarex.seller.R;

/**
 * 带输入框的编辑dialog
 *
 */
public class EditDialog {
    private AlertDialog dialog;
    public final LayoutInflater inflater;
    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;
    Context context;

    EditText inputView;
    String hint;

    public EditDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        // show comes before setContentView, because an AlertDialog installs its own layout when
        // first shown and would replace content set earlier.
        dialog.show();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.edit_dialog);

        bindViews(window);
        setCancelListener(new CancelClickListener(this));
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText inside this
        // dialog's window.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public EditDialog(Context context, int title) {
        this(context);
        titleView.setText(title);
    }

    private void bindViews(Window window) {
        titleView = (TextView) window.findViewById(R.id.tv_title);
        inputView = (EditText) window.findViewById(R.id.input);
        cancelView = (TextView) window.findViewById(R.id.tv_cancel);
        confirmView = (TextView) window.findViewById(R.id.tv_confirm);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 设置输入内容的最大长度
     */
    public void setMaxLength(int num) {
        // A single LengthFilter replaces any earlier filters; with num 10, typing or pasting stops
        // at 10 characters.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(num);
        inputView.setFilters(filters);
    }

    public void setCancelListener(final View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setConfirmListener(final InputCallback listener) {
        confirmView.setOnClickListener(new ConfirmClickListener(this, listener));
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void show() {
        this.dialog.show();
    }

    public void setInputText(String text) {
        inputView.setText(text);
        // Puts the cursor after the last character; text must not be null.
        inputView.setSelection(text.length());
    }

}
