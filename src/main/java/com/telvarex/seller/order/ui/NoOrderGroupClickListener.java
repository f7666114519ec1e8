/*
 * Handles a tap on a group header. It restarts that group's paging at 1 and asks the fragment's
 * orderRequester for the group's orders by order number, with results posted to the fragment's
 * handler under code 4.
 */
package com.telvarex.seller.order.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.telvarex.seller.order.adapter.GroupHolder;
import com.telvarex.seller.order.bean.OrderInfo;
import com.telvarex.seller.util.LogUtils;

/**
 * 订单分组点击listener
 * 
 */
/* package */class NoOrderGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final MainOrderFragment fragment;
	/* package */NoOrderGroupClickListener(MainOrderFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		LogUtils.debug("yehj", "onGroupClick");
		// 判定点击的位置，当点击的是分组时进行数据请求
		if (v.getTag() != null && v.getTag() instanceof GroupHolder) {
			OrderInfo info = ((GroupHolder) v.getTag()).order;
			MainOrderFragment.noOrderGroupPage = 1;
			fragment.orderRequester.requestRefusedOrders(
					fragment.getActivity(), 
					fragment.handler, 
					4, 
					info.getOrderNo(), 
					MainOrderFragment.noOrderGroupPage, 
					MainOrderFragment.PAGE_SIZE);
		}

		// Returning false lets ExpandableListView still expand or collapse the group after the
		// request has started.
		return false;
	}

}
