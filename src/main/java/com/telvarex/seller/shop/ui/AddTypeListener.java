/*
 * Takes the text from an input dialog and asks the API to add a goods type of that name under
 * request code 5.
 */
package com.telvarex.seller.shop.ui;

import com.telvarex.seller.R;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.common.InputCallback;
import com.telvarex.seller.common.ViewUtils;

/** Adds a goods type with the entered name, unless a type of that name exists */
class AddTypeListener implements InputCallback {
    final MainShopFragment fragment;

    AddTypeListener(MainShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInput(String inputValue) {
        // A duplicate name stops here with a toast before the loading dialog shows, so nothing is
        // left to dismiss.
        if (MainShopFragment.hasTypeName(fragment, inputValue)) {
            ViewUtils.showToast(fragment.activity, R.string.goods_type_exists);
            return;
        }
        fragment.loadingDialog.show();
        ApiServiceHolder.getInstance().addGoodsType(fragment.activity,
                fragment.goodsRequestListener, 5, inputValue);
    }
}
