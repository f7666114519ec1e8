/*
 * Checks whether two Shop objects hold the same product data. It returns 0 on a match and -1
 * otherwise, so it gives no sort order. The first mismatch returns at once.
 */
package com.telvarex.seller.shop.model;

import java.util.Comparator;

public class ShopComparator implements Comparator {

	public int compareShops(Shop oldObj, Shop newObj) {
		int same = 0;

		// Shop has no equals override, so this matches only the same instance.
		if (oldObj.equals(newObj)) {
			return same;
		}

		if (!oldObj.getProductName().equals(newObj.getProductName())) {
			return -1;
		}

		if (!oldObj.getDescription().equals(newObj.getDescription())) {
			return -1;
		}

		if (!oldObj.getImageUrl().equals(newObj.getImageUrl())) {
			return -1;
		}

		// Floats are compared with !=, so a NaN price never matches, not even against NaN.
		if (oldObj.getPrice() != newObj.getPrice()) {
			return -1;
		}

		if (oldObj.getWeight() != newObj.getWeight()) {
			return -1;
		}

		// Model is compared after trimming, so " X1 " matches "X1"; the other strings must match
		// exactly, case included.
		if (!oldObj.getModel().toString().trim()
				.equals(newObj.getModel().toString().trim())) {
			return -1;
		}

		if (!oldObj.getBarcode().equals(newObj.getBarcode())) {
			return -1;
		}

		if (!oldObj.getFeatured().equals(newObj.getFeatured())) {
			return -1;
		}

		return same;
	}

	@Override
	public int compare(Object old, Object newWrapper) {
		return compareShops((Shop) old, (Shop) newWrapper);
	}
}
