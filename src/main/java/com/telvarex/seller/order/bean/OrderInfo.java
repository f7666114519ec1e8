/*
 * Pairs an order number and count with its list of items as a serializable bean; the list starts
 * empty.
 */
package com.telvarex.seller.order.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderInfo implements Serializable {
	private String orderNo;
	private int count;

	private List items = new ArrayList<>();

	public String getOrderNo() {
		return orderNo;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Replaces the list reference outright, so passing null makes getItems return null.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public int getCount() {
		return count;
	}

	public List getItems() {
		return items;
	}
}
