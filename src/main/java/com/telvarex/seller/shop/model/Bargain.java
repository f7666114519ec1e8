package com.telvarex.seller.shop.model;

import java.io.Serializable;

public class Bargain implements Serializable {
	/**
	 * Longitude holds the special price and latitude the original price; address and city hold
	 * the start and end dates, district the name and zoom the minimum amount (0: none).
	 */
	private float longitude;
	private float latitude;
	private String address;
	private String city;
	private String district;
	private int zoom;

	public int getZoom() {
		return zoom;
	}

	// Getters & Setters
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
