/*
 * Caches the header views of one order group and the OrderInfo last bound; OrderExpandableAdapter
 * keeps it as the header view's tag.
 */
package com.telvarex.seller.order.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.telvarex.seller.order.bean.OrderInfo;

public class GroupHolder
{
	TextView submitTime;
	TextView orderCounts;
	ImageView arrow;
	public OrderInfo order;
	final OrderExpandableAdapter owner;

	public GroupHolder(OrderExpandableAdapter owner)
	{
		this.owner = owner;
	}
}
