/*
 * Plain id-and-name pair; unlike the other beans it doesn't implement Serializable.
 */
package com.telvarex.seller.order.bean;

public class OrderTag {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
