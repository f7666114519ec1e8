/*
 * When the date picker reports a chosen time, stores it on the bargain price screen both as
 * milliseconds and as formatted text, then shows that text in the start time view.
 */
package com.telvarex.seller.shop.ui;

import android.app.AlertDialog;

import com.telvarex.seller.shop.datetime.DateTimeSetListener;

/** Takes the picked date as the bargain's start date */
class StartDateSelectListener implements DateTimeSetListener {
    final BargainPriceActivity activity;

    StartDateSelectListener(BargainPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateTimeSet(AlertDialog dialog, long date) {
        activity.startMillis = date;
        activity.startDate = BargainPriceActivity.formatDate(date);
        activity.startTimeView.setText(activity.startDate);
    }
}
