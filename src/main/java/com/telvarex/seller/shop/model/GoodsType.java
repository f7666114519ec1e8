/*
 * Serializable holder of a goods type whose accessors reach differently named fields: id maps to
 * packageCount, name to trackingNo, selected to express, edit to zone and goodsCount to priority.
 * The add goods page reads isSelected, getName and getId to build the chosen type names and ids.
 */
package com.telvarex.seller.shop.model;

import java.io.Serializable;

/**
 * Goods type. Every field is a primitive or a String, so default serialization covers the
 * object.
 */
public class GoodsType implements Serializable {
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

	/**
	 * Read through isSelected; the add goods page takes a type only when this flag is set.
	 */
	private boolean express;

	private int priority;

	public int getGoodsCount() {
		return priority;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setSelected(boolean express) {
		this.express = express;
	}

	public void setGoodsCount(int priority) {
		this.priority = priority;
	}

	public int getEdit() {
		return zone;
	}

	public void setEdit(int zone) {
		this.zone = zone;
	}

	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}

	public void setId(int packageCount) {
		this.packageCount = packageCount;
	}

	public void setName(String trackingNo) {
		this.trackingNo = trackingNo;
	}

	public boolean isSelected() {
		return express;
	}

	public int getId() {
		return packageCount;
	}

	public String getName() {
		return trackingNo;
	}
}
