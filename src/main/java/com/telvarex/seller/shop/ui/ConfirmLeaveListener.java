package com.telvarex.seller.shop.ui;

import android.view.View;

import com.telvarex.seller.setting.dialog.TimeRangeDialog;

/** Leaves the bargain page without saving */
class ConfirmLeaveListener implements View.OnClickListener {
    final BargainPriceActivity activity;
    private final TimeRangeDialog dialog;

    ConfirmLeaveListener(BargainPriceActivity activity, TimeRangeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
