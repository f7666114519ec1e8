package com.telvarex.seller.order.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's views from list_order_item and is stored as the row tag of OrderListAdapter.
 * Recycled rows reuse it instead of calling findViewById again.
 */
public class OrderListHolder
{
	TextView orderId;
	TextView consigneeName;
	TextView consigneeTel;
	TextView orderState;
	ImageView deliverState;
	ImageView arrow;
	TextView totalPrice;
	TextView originalPrice;
	TextView totalGoods;
	TextView distances;
	final OrderListAdapter owner;

	public OrderListHolder(OrderListAdapter owner)
	{
		this.owner = owner;
	}
}
