/*
 * A serializable order record carries order, customer, address, payment and shipping fields
 * through plain getters and setters. Only addItem has logic: it scans the item list and appends a
 * value only when no equal one is already there. No serialVersionUID is declared, so the
 * serialized form is tied to the current field set.
 */
package com.telvarex.seller.shop.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Goods record. Items holds Integer values and starts as an empty list, so addItem works before
 * any setItems call.
 */
public class Goods implements Serializable {
	// 订单号
	private String orderNo;

	private String deliveryTime;

	private float amount;

	private int status;
	// 收货人
	private String receiver;

	private String remark;

	private String customerName;

	private String customerPhone;

	private boolean paid;

	private String currency;

	private int itemCount;

	private float totalPrice;

	private int quantity;

	private String couponCode;

	private String city;

	private String province;

	/**
	 * Raw list: setItems can store any object, but addItem casts each element to Integer, so a
	 * non-Integer element makes it throw ClassCastException and a null element throws
	 * NullPointerException.
	 */
	private List items = new ArrayList();

	private boolean shipped;

	private int sequence;

	// 推广码
	public String getCouponCode() {
		return couponCode;
	}

	/**
	 * Keeps the given list itself, so changes made through the caller's reference show up here; a
	 * null list makes the next addItem throw.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	// 发货时间
	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public void setShipped(boolean shipped) {
		this.shipped = shipped;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Linear scan, so each call costs O(n): adding 5 to [3, 5] leaves the list unchanged, while
	 * adding 7 gives [3, 5, 7].
	 */
	public void addItem(int item) {
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			Integer itempInList = (Integer) iterator.next();
			if (itempInList.intValue() == item) {
				return;
			}
		}
		// The int is autoboxed to Integer, matching the cast in the scan.
		items.add(item);
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getStatus() {
		return status;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getCity() {
		return city;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getProvince() {
		return province;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	/**
	 * Returns the live list, not a copy, so callers can change it directly.
	 */
	public List getItems() {
		return items;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getRemark() {
		return remark;
	}

	public int getSequence() {
		return sequence;
	}

	public float getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public boolean isPaid() {
		return paid;
	}

	public boolean isShipped() {
		return shipped;
	}

}
