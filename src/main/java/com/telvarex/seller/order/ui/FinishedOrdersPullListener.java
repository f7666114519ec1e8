/*
 * Handles pull gestures on the finished-orders expandable list. Each gesture first checks the
 * network and the login, then drives paging through the static finishedCurrentPage counter on
 * MainOrderFragment. Pull-down restarts at page 1 and reloads the tab, while pull-up advances the
 * page only while the fragment reports more finished orders.
 */
package com.telvarex.seller.order.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 已完成订单的下拉刷新监听器
  */
/* package */class FinishedOrdersPullListener implements PullToRefreshBase.OnRefreshListener2 {

	final MainOrderFragment fragment;
	/* package */FinishedOrdersPullListener(MainOrderFragment fragment){
		this.fragment = fragment;
	}
	
	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (!fragment.appContext.isNetworkAvailable()) {
			fragment.finishedExpandableList.showNetworkError();
			return;
		}
		
		if(!fragment.isLoggedIn()){
			fragment.finishedExpandableList.finishLoadingLater();
			return;
		}

		
		// Resetting to 1 means the next pull-up counts on from the first page. The value 10 is the
		// same code OrderActionReceiver passes with its own finished-orders request.
		MainOrderFragment.finishedCurrentPage = 1;
		fragment.loadTabData(10);

	}

	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (!fragment.appContext.isNetworkAvailable()) {
			fragment.finishedExpandableList.showNetworkError();
			return;
		}
		if(!fragment.isLoggedIn()){
			fragment.finishedExpandableList.finishLoadingLater();
			return;
		}
		// Relies on the hasMoreFinishedOrders flag rather than a total count like the first two tabs.
		if (MainOrderFragment.hasMoreFinishedOrders) {
			MainOrderFragment.finishedCurrentPage++;
			fragment.loadMoreData(12);
		} else {
			fragment.finishedExpandableList.showNoMoreData();
		}

	}

}
