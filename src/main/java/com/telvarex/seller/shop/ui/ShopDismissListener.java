package com.telvarex.seller.shop.ui;

import android.widget.PopupWindow;

/** Deselects the filter button after the popup is dismissed */
class ShopDismissListener implements PopupWindow.OnDismissListener {
    final MainShopFragment fragment;

    ShopDismissListener(MainShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal, so the filter button never stays highlighted.
        fragment.typeButton2.setSelected(false);
    }
}
