package com.telvarex.seller.shop.ui;

import android.widget.PopupWindow;

/** Deselects the type button after the type popup is dismissed */
class TypePopupDismissListener implements PopupWindow.OnDismissListener {
    final MainShopFragment fragment;

    TypePopupDismissListener(MainShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.typeButton1.setSelected(false);
    }
}
