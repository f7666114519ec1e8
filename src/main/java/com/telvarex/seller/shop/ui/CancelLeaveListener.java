package com.telvarex.seller.shop.ui;

import android.view.View;

import com.telvarex.seller.setting.dialog.TimeRangeDialog;

/** Closes the leave dialog and stays on the bargain page */
class CancelLeaveListener implements View.OnClickListener {
    final BargainPriceActivity activity;
    private final TimeRangeDialog dialog;

    CancelLeaveListener(BargainPriceActivity activity, TimeRangeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
