package com.telvarex.seller.shop.ui;

import android.view.View;

/** Takes the "HH:mm-HH:mm" range of the time dialog as the shop's opening hours */
class SaleTimeConfirmListener implements View.OnClickListener {
    final ShopInfoActivity activity;

    SaleTimeConfirmListener(ShopInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String range = activity.timeDialog.getTimeRange();
        activity.openTimeView.setText(range);
        String[] times = range.split("-");
        activity.startTime = times[0];
        activity.endTime = times[1];
        activity.timeDialog.dismiss();
    }
}
