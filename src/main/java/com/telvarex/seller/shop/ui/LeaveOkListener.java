package com.telvarex.seller.shop.ui;

import android.app.Activity;
import android.view.View;

import com.telvarex.seller.setting.dialog.TimeRangeDialog;

/** Leaves a page without saving (add goods, bargain, shop info: no result is returned) */
class LeaveOkListener implements View.OnClickListener {
    final Activity activity;
    private final TimeRangeDialog dialog;

    LeaveOkListener(Activity activity, TimeRangeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
