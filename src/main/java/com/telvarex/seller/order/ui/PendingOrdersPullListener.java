/*
 * Pull-to-refresh handler for the pending-orders list. After the network and login checks,
 * pull-down resets the static sendCurrentPage to 1 and reloads the tab under code 2. Pull-up
 * advances the page only while the rows already covered are fewer than pendingOrderCount.
 */
package com.telvarex.seller.order.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 配送中订单的下拉刷新监听器
 * 
 */
/* package */class PendingOrdersPullListener implements PullToRefreshBase.OnRefreshListener2 {

	final MainOrderFragment fragment;
	/* package */PendingOrdersPullListener(MainOrderFragment fragment){
		this.fragment = fragment;
	}
	
	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (!fragment.appContext.isNetworkAvailable()) {
			fragment.pendingOrderListView.showNetworkError();
			return;
		}
		
		if(!fragment.isLoggedIn()){
			fragment.pendingOrderListView.finishLoadingLater();
			return;
		}

		MainOrderFragment.sendCurrentPage = 1;
		fragment.loadTabData(2);

	}

	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (!fragment.appContext.isNetworkAvailable()) {
			fragment.pendingOrderListView.showNetworkError();
			return;
		}
		if(!fragment.isLoggedIn()){
			fragment.pendingOrderListView.finishLoadingLater();
			return;
		}
		
		// Same ten-per-page rule against pendingOrderCount; at page 1 with 10 orders it shows no
		// more data.
		if (MainOrderFragment.sendCurrentPage * MainOrderFragment.PAGE_SIZE < fragment.pendingOrderCount) {
			MainOrderFragment.sendCurrentPage++;
			// Incrementing first means the shared counter already names the new page when
			// loadMoreData runs.
			fragment.loadMoreData(6);
		} else {
			fragment.pendingOrderListView.showNoMoreData();
		}

	}

}
