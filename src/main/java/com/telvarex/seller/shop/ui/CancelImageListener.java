package com.telvarex.seller.shop.ui;

import android.view.View;

/** Closes the image dialog of the add goods page */
class CancelImageListener implements View.OnClickListener {
    final AddGoodsActivity activity;

    CancelImageListener(AddGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.imageDialog.dismiss();
    }
}
