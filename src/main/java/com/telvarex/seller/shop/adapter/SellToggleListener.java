/*
 * Click handler for a goods row's sell button. It reads isPaid on the captured Goods at click time
 * and asks the adapter's GoodsActionController to unsell or sell by getSequence.
 */
package com.telvarex.seller.shop.adapter;

import android.view.View;

import com.telvarex.seller.shop.model.Goods;

class SellToggleListener implements View.OnClickListener {

    private final GoodsAdapter adapter;
    private final Goods goods;

    SellToggleListener(final GoodsAdapter goodsAdapter, final Goods item) {
        super();
        adapter = goodsAdapter;
        goods = item;
    }

    @Override
    public void onClick(final View view) {
        if (goods.isPaid()) {
            adapter.callback.unsellGoods(goods.getSequence());
        } else {
            adapter.callback.sellGoods(goods.getSequence());
        }
    }
}
