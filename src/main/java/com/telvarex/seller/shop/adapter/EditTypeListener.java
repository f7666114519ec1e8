package com.telvarex.seller.shop.adapter;

import android.view.View;

import com.telvarex.seller.shop.model.GoodsType;

/**
 * Opens the fragment's edit dialog with the type's trimmed getName and its getId
 * as the id.
 */
class EditTypeListener implements View.OnClickListener {

    private final GoodTypeAdapter adapter;
    private final GoodsType goodsType;

    EditTypeListener(final GoodTypeAdapter goodsAdapter, final GoodsType type) {
        super();
        adapter = goodsAdapter;
        goodsType = type;
    }

    @Override
    public void onClick(final View view) {
        adapter.fragment.showEditTypeDialog(goodsType.getName().trim(), goodsType.getId());
    }
}
