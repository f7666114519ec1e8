package com.telvarex.seller.shop.adapter;

import android.view.View;

import com.telvarex.seller.shop.model.Order;

/**
 * Passes the Order captured at bind time to callback.editGoods. Changes made to that object since
 * then are seen at click time.
 */
class EditGoodsListener implements View.OnClickListener {

    private final GoodsAdapter adapter;
    private final Order goods;

    EditGoodsListener(final GoodsAdapter goodsAdapter, final Order order) {
        super();
        adapter = goodsAdapter;
        goods = order;
    }

    @Override
    public void onClick(final View view) {
        adapter.callback.editGoods(goods);
    }
}
