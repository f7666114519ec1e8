package com.telvarex.seller.order.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.telvarex.seller.order.adapter.GroupHolder;
import com.telvarex.seller.order.bean.OrderInfo;

/**
 * Tapping a group header reloads that group's orders from the first page.
 */
class FinishedGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final MainOrderFragment fragment;
	FinishedGroupClickListener(MainOrderFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int groupPosition, long id) {
		if (view.getTag() != null && view.getTag() instanceof GroupHolder) {
			GroupHolder holder = (GroupHolder) view.getTag();
			OrderInfo order = holder.order;
			// The page index is static and shared, so it is reset to 1 before the request. Code 3
			// routes the reply in OrderHandler.
			MainOrderFragment.finishedGroupPage = 1;
			fragment.orderRequester.requestFinishedOrders(fragment.getActivity(), fragment.handler, 3,
					order.getOrderNo(), MainOrderFragment.finishedGroupPage, MainOrderFragment.PAGE_SIZE);
		}
		// Returning false keeps the default expand and collapse behaviour.
		return false;
	}

}
