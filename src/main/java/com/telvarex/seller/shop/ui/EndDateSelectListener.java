/*
 * Stores a picked date on the bargain page in two forms, the raw milliseconds in endMillis and the
 * formatted text in endDate, and shows the text in endTimeView.
 */
package com.telvarex.seller.shop.ui;

import android.app.AlertDialog;

import com.telvarex.seller.shop.datetime.DateTimeSetListener;

/** Takes the picked date as the bargain's end date */
class EndDateSelectListener implements DateTimeSetListener {
    final BargainPriceActivity activity;

    EndDateSelectListener(BargainPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateTimeSet(AlertDialog dialog, long date) {
        activity.endMillis = date;
        activity.endDate = BargainPriceActivity.formatDate(date);
        activity.endTimeView.setText(activity.endDate);
    }
}
