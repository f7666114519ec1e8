package com.telvarex.seller.shop.model;

import java.util.Comparator;
import java.util.List;

/**
 * This raw Comparator over Goods returns only 0 or -1, so it reports sameness rather than a sort
 * order.
 */
public class GoodsComparator implements Comparator {

	// Returns 0 when all compared fields match, -1 otherwise
	public int compareGoods(Goods old, Goods newObj) {
		// Strings match ignoring case, and floats must match exactly. A null string on the old
		// goods throws. Customer name, phone, paid, shipped, sequence and itemCount are not
		// compared.
		return old.getProvince().equalsIgnoreCase(newObj.getProvince())
				&& old.getRemark().equalsIgnoreCase(newObj.getRemark())
				&& old.getCurrency().equalsIgnoreCase(newObj.getCurrency())
				&& old.getAmount() == newObj.getAmount()
				&& old.getCity().equalsIgnoreCase(newObj.getCity())
				&& old.getReceiver().equalsIgnoreCase(newObj.getReceiver())
				&& !itemsDiffer(old.getItems(), newObj.getItems())
				&& old.getStatus() == newObj.getStatus()
				&& old.getCouponCode().equalsIgnoreCase(newObj.getCouponCode())
				&& old.getDeliveryTime().equalsIgnoreCase(newObj.getDeliveryTime())
				&& old.getTotalPrice() == newObj.getTotalPrice()
				&& old.getQuantity() == newObj.getQuantity()
				&& old.getOrderNo().equalsIgnoreCase(newObj.getOrderNo()) ? 0
				: -1;
	}

	/**
	 * Null on either side counts as no difference. Otherwise sizes must match and each new item
	 * must equal some old item, so [1,1,2] and [1,2,2] count as the same.
	 */
	public boolean itemsDiffer(List items, List newItems) {
		boolean differ = false;

		if ((items == null) || (newItems == null)) {
			return false;
		}
		if (items.size() != newItems.size()) {
			return true;
		}
		for (int i = 0; i < newItems.size(); i++) {
			boolean found = false;
			for (int j = 0; j < items.size(); j++) {
				Object newItem = newItems.get(i);
				if (newItem == items.get(j)
						|| (newItem != null && newItem.equals(items.get(j)))) {
					found = true;
					break;
				}
			}
			if (!found) {
				differ = true;
			}
		}
		return differ;

	}

	@Override
	public int compare(Object oldOne, Object newOne) {
		return compareGoods((Goods) oldOne, (Goods) newOne);
	}
}
