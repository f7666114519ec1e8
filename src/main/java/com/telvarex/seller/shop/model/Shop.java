package com.telvarex.seller.shop.model;

import java.io.Serializable;

/**
 * Featured and onSale are Boolean objects, so they can be null. ShopComparator calls equals on
 * the old featured value, which throws if it is null. ProductId is 0 until set.
 */
public class Shop implements Serializable {
	// 商品名称
	private String productName;
	// 商品描述
	private String description;
	// 商品单价
	private float price;
	// 商品重量
	private float weight;
	// 商品ID
	private int productId;
	// 商品图片
	private String imageUrl;
	// 是否推荐
	private Boolean featured;
	// 商品标识码
	private String barcode;
	// 库存单位
	private String sku;

	/**
	 * Compared after trim, so surrounding whitespace does not make two products differ.
	 */
	private String model;
	// 品牌
	private String brand;
	// 类型
	private String category;
	// 是否上架出售
	private Boolean onSale;

	public int getProductId() {
		return productId;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setOnSale(Boolean onSale) {
		this.onSale = onSale;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setFeatured(Boolean featured) {
		this.featured = featured;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public String getBrand() {
		return brand;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getModel() {
		return model;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public float getPrice() {
		return price;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public float getWeight() {
		return weight;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getFeatured() {
		return featured;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
