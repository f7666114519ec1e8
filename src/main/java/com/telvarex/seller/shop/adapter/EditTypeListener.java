package com.telvarex.seller.shop.adapter;

import android.view.View;

import com.telvarex.seller.shop.model.Shipment;

/**
 * Opens the fragment's edit dialog with the type's trimmed getTrackingNo and its getPackageCount
 * as the id.
 */
class EditTypeListener implements View.OnClickListener {

    private final GoodTypeAdapter adapter;
    private final Shipment goodsType;

    EditTypeListener(final GoodTypeAdapter goodsAdapter, final Shipment type) {
        super();
        adapter = goodsAdapter;
        goodsType = type;
    }

    @Override
    public void onClick(final View view) {
        adapter.fragment.showEditTypeDialog(goodsType.getTrackingNo().trim(), goodsType.getPackageCount());
    }
}
