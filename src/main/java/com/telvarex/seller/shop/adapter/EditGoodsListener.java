package com.telvarex.seller.shop.adapter;

import android.view.View;

import com.telvarex.seller.shop.model.Goods;

/**
 * Passes the Goods captured at bind time to callback.editGoods. Changes made to that object since
 * then are seen at click time.
 */
class EditGoodsListener implements View.OnClickListener {

    private final GoodsAdapter adapter;
    private final Goods goods;

    EditGoodsListener(final GoodsAdapter goodsAdapter, final Goods item) {
        super();
        adapter = goodsAdapter;
        goods = item;
    }

    @Override
    public void onClick(final View view) {
        adapter.callback.editGoods(goods);
    }
}
