/*
 * Keeps the type id fixed at construction and, on click, closes the confirm dialog, shows the
 * loading dialog and asks the API to delete that type under request code 7.
 */
package com.telvarex.seller.shop.ui;

import android.view.View;

import com.telvarex.seller.api.ApiServiceHolder;

/** Confirm button of the delete dialog: deletes the goods type typeId */
class DeleteTypeListener implements View.OnClickListener {
    final MainShopFragment fragment;
    private final int typeId;

    DeleteTypeListener(MainShopFragment fragment, int typeId) {
        this.fragment = fragment;
        this.typeId = typeId;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteTypeDialog.dismiss();
        fragment.loadingDialog.show();
        ApiServiceHolder.getInstance().deleteGoodsType(fragment.activity,
                fragment.goodsRequestListener, 7, typeId);
    }
}
