/*
 * Pull-to-refresh handler for the refused-orders expandable list, paging through the static
 * cancelCurrentPage counter. When offline or logged out, both gestures stop early with a network
 * error or a delayed end of loading. Pull-down restarts at page 1 and reloads under code 9, the
 * same code OrderActionReceiver uses for its refused-orders request.
 */
package com.telvarex.seller.order.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvarex.seller.util.LogUtils;

/**
 * 已拒绝订单列表的刷新监听器
 * 
 */
/* package */class RefuseTabPullListener implements PullToRefreshBase.OnRefreshListener2 {

	final MainOrderFragment fragment;
	/* package */RefuseTabPullListener(MainOrderFragment fragment){
		this.fragment = fragment;
	}
	
	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// 手机状态是否可用
		if (!fragment.appContext.isNetworkAvailable()) {
			fragment.noOrderExpandableList.showNetworkError();
			return;
		}
		
		if(!fragment.isLoggedIn()){
			fragment.noOrderExpandableList.finishLoadingLater();
			return;
		}

		
		MainOrderFragment.cancelCurrentPage = 1;
		fragment.loadTabData(9);

	}

	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// 手机状态是否可用
		if (!fragment.appContext.isNetworkAvailable()) {
			fragment.noOrderExpandableList.showNetworkError();
			return;
		}
		if(!fragment.isLoggedIn()){
			fragment.noOrderExpandableList.finishLoadingLater();
			return;
		}
		
		// Paging here uses the hasMoreNoOrders flag, not a total count.
		if (MainOrderFragment.hasMoreNoOrders) {
			MainOrderFragment.cancelCurrentPage++;
			// Logs the page just advanced to, for example 2 after the first pull-up that follows a
			// refresh.
			LogUtils.debug("yehj", "cancendCurrentPage==" + MainOrderFragment.cancelCurrentPage);
			fragment.loadMoreData(11);
		} else {
			fragment.noOrderExpandableList.showNoMoreData();
		}

	}

}
