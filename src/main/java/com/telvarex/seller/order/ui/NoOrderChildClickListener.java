/*
 * Opens the order information screen when a child row of an expandable order list is tapped,
 * handing over the OrderDetail held in that row's ChildHolder tag.
 */
package com.telvarex.seller.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.telvarex.seller.order.adapter.ChildHolder;
import com.telvarex.seller.order.bean.OrderDetail;
import com.telvarex.seller.util.LogUtils;

/**
 * 订单内容点击listener
 * 
 */
/* package */class NoOrderChildClickListener implements ExpandableListView.OnChildClickListener {

	final MainOrderFragment fragment;
	/* package */NoOrderChildClickListener(MainOrderFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		LogUtils.debug("yehj", "onChildClick");
		// Rows whose tag is not a ChildHolder are ignored, so only views bound with a holder can
		// start the screen.
		if (v.getTag() != null && v.getTag() instanceof ChildHolder) {

			ChildHolder holder = (ChildHolder) v.getTag();
			Intent intent = new Intent(fragment.getActivity(), OrderInformationActivity.class);
			OrderDetail item = holder.item;
			Bundle bundle = new Bundle();
			bundle.putSerializable("userOrder", item);
			intent.putExtras(bundle);
			fragment.startActivity(intent);
		}
		// Returning false leaves the click unconsumed, so ExpandableListView still performs its
		// own child-click handling.
		return false;
	}

}
