package com.telvarex.seller.shop.ui;

import android.view.View;

import com.telvarex.seller.setting.dialog.TimeRangeDialog;

/** Leaves the shop info page without saving; no shop is returned */
class LeaveConfirmListener implements View.OnClickListener {
    final ShopInfoActivity activity;
    private final TimeRangeDialog dialog;

    LeaveConfirmListener(ShopInfoActivity activity, TimeRangeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
