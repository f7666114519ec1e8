/*
 * Takes the new name from an input dialog for the type id fixed at construction and asks the API
 * to rename that type under request code 6.
 */
package com.telvarex.seller.shop.ui;

import com.telvarex.seller.R;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.common.InputCallback;
import com.telvarex.seller.common.ViewUtils;

/** Renames the goods type typeId, unless a type of the new name exists */
class EditTypeListener implements InputCallback {
    final MainShopFragment fragment;
    private final int typeId;

    EditTypeListener(MainShopFragment fragment, int typeId) {
        this.fragment = fragment;
        this.typeId = typeId;
    }

    @Override
    public void onInput(String inputValue) {
        // The name check runs before the loading dialog shows, so the early return after the toast
        // leaves no dialog open.
        if (MainShopFragment.hasTypeName(fragment, inputValue)) {
            ViewUtils.showToast(fragment.activity, R.string.goods_type_exists);
            return;
        }
        fragment.loadingDialog.show();
        ApiServiceHolder.getInstance().updateGoodsType(fragment.activity,
                fragment.goodsRequestListener, 6, typeId, inputValue);
    }
}
