package com.telvarex.seller.shop.ui;

import android.view.View;

import com.telvarex.seller.setting.dialog.TimeRangeDialog;

/** Leaves the add goods page without saving */
class LeaveOkListener implements View.OnClickListener {
    final AddGoodsActivity activity;
    private final TimeRangeDialog dialog;

    LeaveOkListener(AddGoodsActivity activity, TimeRangeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
