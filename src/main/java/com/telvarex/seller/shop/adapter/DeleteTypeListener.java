package com.telvarex.seller.shop.adapter;

import android.view.View;

import com.telvarex.seller.shop.model.Shipment;

/**
 * Passes only the type's getPackageCount to the fragment's delete dialog.
 */
class DeleteTypeListener implements View.OnClickListener {

    private final GoodTypeAdapter adapter;
    private final Shipment goodsType;

    DeleteTypeListener(final GoodTypeAdapter goodsAdapter, final Shipment type) {
        super();
        adapter = goodsAdapter;
        goodsType = type;
    }

    @Override
    public void onClick(final View view) {
        adapter.fragment.showDeleteTypeDialog(goodsType.getPackageCount());
    }
}
