/*
 * Carries one order's full detail: buyer and receiver, delivery and payment, amounts, status,
 * timestamps, its goods list and paging info. It is Serializable, so every non-transient field
 * object has to be serializable too; the goods list is an ArrayList and PageInfo also implements
 * Serializable. All values go in and out through setters and getters with no checks.
 */
package com.telvarex.seller.order.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetail implements Serializable {

	/**
	 * Null until setPageInfo is called.
	 */
	private PageInfo pageInfo;
	private String buyerName;
	private String buyerPhone;
	private String address;
	private int deliveryType;
	private String tradeNo;
	private int count;
	private int status;
	private String orderNo;

	/**
	 * Starts at 0 until setRating is called.
	 */
	private float rating = 0;
	/**
	 * Public and also reachable through setters; both start empty rather than null.
	 */
	public String productName = "";
	public String note = "";

	/**
	 * Amounts are float, so sums of several of them can differ from decimal arithmetic in the last
	 * places.
	 */
	private float totalPrice;
	private float payPrice;
	/**
	 * Only a getter is defined for freight, so it keeps its default 0.0 unless written by
	 * reflection-based code.
	 */
	private float freight;
	private float discount;
	private int payType;

	private String receiverName;
	private String code;
	private String logistics;
	private String statusText;
	private String memo;

	/**
	 * Timestamps default to 0 until set; their unit is whatever callers pass in.
	 */
	private long createTime;
	private long payTime;
	private long shipTime;
	private long receiveTime;
	private long finishTime;
	private long cancelTime;

	private int evaluateStatus = 0;
	private int typeCode = 1;
	/**
	 * Starts at -1 until setSelectedIndex is called.
	 */
	private int selectedIndex = -1;

	/**
	 * Never null by default; getGoodsList returns this live list, so callers add items to it
	 * directly.
	 */
	private List goodsList = new ArrayList<>();

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setShipTime(long shipTime) {
		this.shipTime = shipTime;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setPayPrice(float payPrice) {
		this.payPrice = payPrice;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setCancelTime(long cancelTime) {
		this.cancelTime = cancelTime;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}

	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public float getRating() {
		return rating;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public float getDiscount() {
		return discount;
	}

	public void setEvaluateStatus(int evaluateStatus) {
		this.evaluateStatus = evaluateStatus;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public int getCount() {
		return count;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}

	public long getShipTime() {
		return shipTime;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setBuyerPhone(String buyerPhone) {
		this.buyerPhone = buyerPhone;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public long getCancelTime() {
		return cancelTime;
	}

	public String getCode() {
		return code;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public float getPayPrice() {
		return payPrice;
	}

	public float getFreight() {
		return freight;
	}

	public String getStatusText() {
		return statusText;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getPayTime() {
		return payTime;
	}

	public List getGoodsList() {
		return goodsList;
	}

	public int getEvaluateStatus() {
		return evaluateStatus;
	}

	public String getMemo() {
		return memo;
	}
}
