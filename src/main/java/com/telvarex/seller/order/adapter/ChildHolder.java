/*
 * Caches the views of one order row in an expandable group plus the OrderDetail last bound to it;
 * OrderExpandableAdapter fills it and keeps it as the row view's tag.
 */
package com.telvarex.seller.order.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.telvarex.seller.order.bean.OrderDetail;

public class ChildHolder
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
	public OrderDetail item;
	final OrderExpandableAdapter owner;
	
	public ChildHolder(OrderExpandableAdapter owner)
	{this.owner=owner;
	}
}
