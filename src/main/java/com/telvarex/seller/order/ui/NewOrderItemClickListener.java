/*
 * Forwards a tap on a row of the new-orders list to MainOrderFragment.openOrderDetail with the raw
 * adapter position; the view and the row id are ignored.
 */
package com.telvarex.seller.order.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 处理订单点击的方法
 * 
 */
/* package */class NewOrderItemClickListener implements AdapterView.OnItemClickListener {

	final MainOrderFragment fragment;
	/* package */NewOrderItemClickListener(MainOrderFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.openOrderDetail(position);
	}

}
