/*
 * Click handler for a goods row's delete button. It keeps the goods sequence fixed at bind time
 * and passes it to GoodsActionController.deleteGoods.
 */
package com.telvarex.seller.shop.adapter;

import android.view.View;

class DeleteGoodsListener implements View.OnClickListener {

    private final GoodsAdapter adapter;
    private final int goodsId;

    DeleteGoodsListener(final GoodsAdapter goodsAdapter, final int id) {
        super();
        adapter = goodsAdapter;
        goodsId = id;
    }

    @Override
    public void onClick(final View view) {
        adapter.callback.deleteGoods(goodsId);
    }
}
