package com.telvarex.seller.shop.adapter;

import android.view.View;

import com.telvarex.seller.shop.model.Order;

/**
 * Picks cancelHotGoods or hotGoods from isShipped at click time rather than at bind time, and
 * passes the item's sequence.
 */
class HotToggleListener implements View.OnClickListener {

    private final GoodsAdapter adapter;
    private final Order goods;

    HotToggleListener(final GoodsAdapter goodsAdapter, final Order order) {
        super();
        adapter = goodsAdapter;
        goods = order;
    }

    @Override
    public void onClick(final View view) {
        if (goods.isShipped()) {
            adapter.callback.cancelHotGoods(goods.getSequence());
        } else {
            adapter.callback.hotGoods(goods.getSequence());
        }
    }
}
