/*
 * Holds one goods line of an order (id, name, unit price, quantity, image URL, description and a
 * checked flag) as a serializable value with plain accessors.
 */
package com.telvarex.seller.order.bean;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, adding or removing fields changes the default stream id, so
 * data serialized before such a change can't be read after it.
 */
public class GoodsItem implements Serializable {

	private int goodsId;
	private String goodsName;
	/**
	 * Stored as float, so a price like 0.1 is held as its nearest binary approximation.
	 */
	private float price;
	private int quantity;
	private String imageUrl;
	private String description;
	private boolean checked;

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public float getPrice() {
		return price;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}
}
