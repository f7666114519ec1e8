/*
 * Reaching the last visible item of a list runs no code; the MainOrderFragment this listener keeps
 * is never read.
 */
package com.telvarex.seller.order.ui;

/**
 * 空实现的列表监听器
 * 
 */
/* package */class OrderListIdleListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {

	final MainOrderFragment fragment;
	/* package */OrderListIdleListener(MainOrderFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onLastItemVisible() {
	}

}
