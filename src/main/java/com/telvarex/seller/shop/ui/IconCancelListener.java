package com.telvarex.seller.shop.ui;

import android.view.View;

/** Closes the icon dialog of the shop info page */
class IconCancelListener implements View.OnClickListener {
    final ShopInfoActivity activity;

    IconCancelListener(ShopInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.iconDialog.dismiss();
    }
}
