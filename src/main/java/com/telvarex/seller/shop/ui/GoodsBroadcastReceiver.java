package com.telvarex.seller.shop.ui;

import com.telvarex.seller.shop.comm.GoodsReceiver;

/** Goods broadcasts for the shop page. Added goods reload the list and the type counts */
class GoodsBroadcastReceiver extends GoodsReceiver {
    final MainShopFragment fragment;

    GoodsBroadcastReceiver(MainShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void handleRefreshGoods() {
        fragment.reloadGoodsFirstPage();
        fragment.refreshGoodsTypes();
    }
}
