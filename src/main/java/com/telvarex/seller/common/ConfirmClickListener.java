/*
 * Validates the dialog's text on confirm. Blank input shows a toast with the dialog's hint, or a
 * fixed default message when no hint was set. Non-blank input is trimmed and passed to the
 * InputCallback.
 */
package com.telvarex.seller.common;

import android.view.View;

import com.telvarex.seller.util.CommonUtils;

class ConfirmClickListener implements View.OnClickListener {
    final EditDialog dialog;
    private final InputCallback listener;

    ConfirmClickListener(EditDialog dialog, InputCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String input = dialog.inputView.getText().toString().trim();
        if (CommonUtils.isBlank(input)) {
            if (CommonUtils.isBlank(dialog.hint)) {
                // The default is stored into dialog.hint, so later blank clicks reuse it.
                dialog.hint = "不能为空";
            }
            ViewUtils.showToastMessage(dialog.context, dialog.hint);
        } else {
            listener.onInput(input.trim());
        }
    }
}
