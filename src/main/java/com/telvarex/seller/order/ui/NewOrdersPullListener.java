/*
 * Pull-to-refresh handler for the new-orders list. It checks the network and the login before it
 * touches the static newCurrentPage counter, which is shared through MainOrderFragment.
 */
package com.telvarex.seller.order.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 新订单的下拉刷新监听器
 * 
 */
/* package */class NewOrdersPullListener implements PullToRefreshBase.OnRefreshListener2 {

	final MainOrderFragment fragment;
	/* package */NewOrdersPullListener(MainOrderFragment fragment){
		this.fragment = fragment;
	}
	
	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (!fragment.appContext.isNetworkAvailable()) {
			fragment.newOrderListView.showNetworkError();
			return;
		}

		if(!fragment.isLoggedIn()){
			fragment.newOrderListView.finishLoadingLater();
			return;
		}
		
		MainOrderFragment.newCurrentPage = 1;
		fragment.loadTabData(1);

	}

	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (!fragment.appContext.isNetworkAvailable()) {
			fragment.newOrderListView.showNetworkError();
			return;
		}
		
		if(!fragment.isLoggedIn()){
			fragment.newOrderListView.finishLoadingLater();
			return;
		}
		
		// More pages exist while the rows already covered are fewer than newOrderCount. For
		// example, with a page size of 20 and 45 orders, page 1 gives 20 and page 2 gives 40, so
		// both load on; page 3 gives 60 and shows no more data.
		if (MainOrderFragment.newCurrentPage * MainOrderFragment.PAGE_SIZE < fragment.newOrderCount) {
			MainOrderFragment.newCurrentPage++;
			fragment.loadMoreData(5);
		} else {
			fragment.newOrderListView.showNoMoreData();
		}

	}

}
