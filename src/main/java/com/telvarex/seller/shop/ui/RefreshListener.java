/*
 * Handles both pull directions of the goods list. Pulling down reloads the first page. Pulling up
 * loads the next page while the fragment's hasMore flag is set. Each direction checks the network
 * first and only shows an error when it is down.
 */
package com.telvarex.seller.shop.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvarex.seller.AppContext;

/** Pull-to-refresh listener of the goods list */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final MainShopFragment fragment;

    RefreshListener(MainShopFragment fragment) {
        this.fragment = fragment;
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (!AppContext.instance.isNetworkAvailable()) {
            fragment.goodsListView.showNetworkError();
            return;
        }
        fragment.reloadGoodsFirstPage();
    }

    // 上拉加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (!AppContext.instance.isNetworkAvailable()) {
            fragment.goodsListView.showNetworkError();
            return;
        }
        // With hasMore false, the list shows its no-more-data notice and no page is requested.
        if (fragment.hasMore) {
            fragment.loadMoreGoods();
        } else {
            fragment.goodsListView.showNoMoreData();
        }
    }
}
