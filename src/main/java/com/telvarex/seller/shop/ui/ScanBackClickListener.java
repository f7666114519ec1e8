/*
 * Finishes the scan activity when its back button is clicked, closing the scan page.
 */
package com.telvarex.seller.shop.ui;

import android.view.View;

/** Back button of the scan page */
class ScanBackClickListener implements View.OnClickListener {
    final MipcaActivityCapture activity;

    ScanBackClickListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
