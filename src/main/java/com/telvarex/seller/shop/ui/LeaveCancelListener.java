/*
 * Cancel button paired with LeaveOkListener: it dismisses the same leave dialog without finishing
 * the activity, so the page stays open with its input.
 */
package com.telvarex.seller.shop.ui;

import android.app.Activity;
import android.view.View;

import com.telvarex.seller.setting.dialog.TimeRangeDialog;

/** Closes a leave dialog and stays on the page */
class LeaveCancelListener implements View.OnClickListener {
    final Activity activity;
    private final TimeRangeDialog dialog;

    LeaveCancelListener(Activity activity, TimeRangeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
