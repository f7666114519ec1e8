/*
 * A serializable shop summary with a count, rating, logo, name, code, address and phone, held
 * through plain accessors.
 */
package com.telvarex.seller.shop.model;

import java.io.Serializable;

public class GoodsInfo implements Serializable {
	/**
	 * Count and rating stay 0 until their setters are called.
	 */
	private int count;
	private float rating;
	/**
	 * Exposed as getLogo and setLogo, so the field name and the accessor names differ.
	 */
	private String logo2;
	private String shopName;
	private String shopCode;
	private String shopAddress;
	private String phone;

	public String getLogo() {
		return logo2;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLogo(String logo) {
		this.logo2 = logo;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public float getRating() {
		return rating;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public int getCount() {
		return count;
	}

}
