/*
 * Opens OrderInformationActivity for the child row tapped in an expandable list, passing that
 * row's OrderDetail as a serializable extra.
 */
package com.telvarex.seller.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.telvarex.seller.order.adapter.ChildHolder;
import com.telvarex.seller.order.bean.OrderDetail;

class FinishedChildClickListener implements ExpandableListView.OnChildClickListener {
	final MainOrderFragment fragment;
	FinishedChildClickListener(MainOrderFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) { 
		// Only rows tagged with a ChildHolder open the detail; taps on any other child view do
		// nothing.
		if (view.getTag() != null && view.getTag() instanceof ChildHolder) {
			ChildHolder holder = (ChildHolder) view.getTag();
			Intent intent = new Intent(fragment.getActivity(), OrderInformationActivity.class);
			OrderDetail order = holder.item;
			Bundle bundle = new Bundle();
			bundle.putSerializable("userOrder", order);
			intent.putExtras(bundle);
			fragment.startActivity(intent);
		}
		// Returning false leaves the click unconsumed, so the list's default child handling still
		// runs.
		return false;
	}

}
