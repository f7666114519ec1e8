package com.telvarex.seller.shop.model;

import java.io.Serializable;

/**
 * Shipping details. Every field is a primitive or a String, so default serialization covers the
 * object.
 */
public class Shipment implements Serializable {
	// 所属地区
	private int zone;
	// 仓库
	private String warehouse;
	// 包裹数量
	private int packageCount;
	// 跟踪号
	private String trackingNo;
	// 运输方式
	private String carrier;

	private boolean express;

	private int priority;

	public int getPriority() {
		return priority;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setExpress(boolean express) {
		this.express = express;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getZone() {
		return zone;
	}

	public void setZone(int zone) {
		this.zone = zone;
	}

	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}

	public void setPackageCount(int packageCount) {
		this.packageCount = packageCount;
	}

	public void setTrackingNo(String trackingNo) {
		this.trackingNo = trackingNo;
	}

	public boolean isExpress() {
		return express;
	}

	public int getPackageCount() {
		return packageCount;
	}

	public String getTrackingNo() {
		return trackingNo;
	}
}
