/*
 * Click handler for a goods row's hot button. It reads isShipped on the captured Goods at click
 * time and asks the adapter's GoodsActionController to cancel or set hot by getSequence.
 */
package com.telvarex.seller.shop.adapter;

import android.view.View;

import com.telvarex.seller.shop.model.Goods;

class HotToggleListener implements View.OnClickListener {

    private final GoodsAdapter adapter;
    private final Goods goods;

    HotToggleListener(final GoodsAdapter goodsAdapter, final Goods item) {
        super();
        adapter = goodsAdapter;
        goods = item;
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
