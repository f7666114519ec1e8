/*
 * Click handler that GoodTypeAdapter binds to a category row's delete control. It keeps the
 * GoodsType captured at bind time and reads its id only when clicked.
 */
package com.telvarex.seller.shop.adapter;

import android.view.View;

import com.telvarex.seller.shop.model.GoodsType;

/**
 * Passes only the type's getId to the fragment's delete dialog.
 */
class DeleteTypeListener implements View.OnClickListener {

    private final GoodTypeAdapter adapter;
    private final GoodsType goodsType;

    DeleteTypeListener(final GoodTypeAdapter goodsAdapter, final GoodsType type) {
        super();
        adapter = goodsAdapter;
        goodsType = type;
    }

    @Override
    public void onClick(final View view) {
        adapter.fragment.showDeleteTypeDialog(goodsType.getId());
    }
}
