/*
 * Routes replies for the order list screen to MainOrderFragment on the handler's thread, choosing
 * the target by msg.what and treating arg1 == 0 as success. Codes 1 to 4 and 5 to 8 hand a List to
 * deliverOrderList, codes 9 to 12 hand it to deliverGroupOrders, and code 16 carries a map of
 * per-tab counts. Every branch first hides the loading dialog, and on failure only the list that
 * matches the code has its refresh ended. The sender picks the code, so a request must use the
 * code of the list it fills, as FinishedGroupClickListener does with 3.
 */
package com.telvarex.seller.order.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;
import java.util.Map;

class OrderHandler extends Handler {
	final MainOrderFragment fragment;
	OrderHandler(MainOrderFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Success clears this tab's new-item icon and refreshes the order point; codes 2, 3 and 4
		// do the same for their own icon and list.
		case 1:
			fragment.hideLoading();
			if (msg.arg1 == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverOrderList(fragment, (List) msg.obj, msg.what);
				}
				fragment.newOrdersIcon.setVisibility(View.GONE);
				fragment.updateOrderPoint();
			} else {
				fragment.newOrderListView.onRefreshComplete();
			}
			break;
		case 2:
			fragment.hideLoading();
			if (msg.arg1 == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverOrderList(fragment, (List) msg.obj, msg.what);
				}
				fragment.pendingIcon.setVisibility(View.GONE);
				fragment.updateOrderPoint();
			} else {
				fragment.pendingOrderListView.onRefreshComplete();
			}
			break;
		case 3:
			fragment.hideLoading();
			if (msg.arg1 == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverOrderList(fragment, (List) msg.obj, msg.what);
				}
				fragment.finishedIcon.setVisibility(View.GONE);
				fragment.updateOrderPoint();
				break;
			} else {
				fragment.finishedExpandableList.onRefreshComplete();
			}
			break;
		case 4:
			fragment.hideLoading();
			if (msg.arg1 == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverOrderList(fragment, (List) msg.obj, msg.what);
				}
				fragment.noOrderIcon.setVisibility(View.GONE);
				fragment.updateOrderPoint();
				break;
			} else {
				fragment.noOrderExpandableList.onRefreshComplete();
			}
			break;
		// Codes 5 to 8 pair with the same lists as 1 to 4, but on success they leave the tab icons
		// and the order point as they are.
		case 5:
			fragment.hideLoading();
			if (msg.arg1 == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverOrderList(fragment, (List) msg.obj, msg.what);
				}
				break;
			} else {
				fragment.newOrderListView.onRefreshComplete();
			}
			break;
		case 6:
			fragment.hideLoading();
			if (msg.arg1 == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverOrderList(fragment, (List) msg.obj, msg.what);
				}
				break;
			} else {
				fragment.pendingOrderListView.onRefreshComplete();
			}
			break;
		case 7:
		
			fragment.hideLoading();
			if (msg.arg1 == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverOrderList(fragment, (List) msg.obj, msg.what);
				}
				break;
			} else {
				fragment.finishedExpandableList.onRefreshComplete();
			}
			break;
		case 8:
			fragment.hideLoading();
			if (msg.arg1 == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverOrderList(fragment, (List) msg.obj, msg.what);
				}
				break;
			} else {
				fragment.noOrderExpandableList.onRefreshComplete();
			}
			break;
		// On failure, codes 9 and 11 end refresh on the no-order list, and codes 10 and 12 end it
		// on the finished list.
		case 9:
			fragment.hideLoading();
			if (msg.arg1 == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverGroupOrders(fragment, (List) msg.obj, msg.what);
				}
				break;
			} else {

				fragment.noOrderExpandableList.onRefreshComplete();
			}

			break;
		case 10:
			fragment.hideLoading();
			if (msg.arg1 == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverGroupOrders(fragment, (List) msg.obj, msg.what);
				}
				break;
			} else {
				fragment.finishedExpandableList.onRefreshComplete();
			}

			break;
		case 11:
			fragment.hideLoading();
			if (msg.arg1 == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverGroupOrders(fragment, (List) msg.obj, msg.what);
				}
				break;
			} else {
				fragment.noOrderExpandableList.onRefreshComplete();
			}

			break;
		case 12:
			fragment.hideLoading();
			if (msg.arg1 == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverGroupOrders(fragment, (List) msg.obj, msg.what);
				}
				break;
			} else {
				fragment.finishedExpandableList.onRefreshComplete();
			}

			break;
		case 16: {
			fragment.hideLoading();
			if (msg.arg1 == 0) {
				if (msg.obj != null) {
					// The map keys new, wait, ok and no fill the four tab counts, then the header
					// is redrawn for the tab currently shown. Nothing changes when arg1 is
					// non-zero or obj is null.
					Map<String, Integer> resultMap = (Map<String, Integer>) msg.obj;
					fragment.newOrderCount = resultMap.get("new");
					fragment.pendingOrderCount = resultMap.get("wait");
					fragment.finishedOrderCount = resultMap.get("ok");
					fragment.noOrderCount = resultMap.get("no");
					fragment.updateHeadText(fragment.currentTab);
				}
			}
			break;
		}
		}
	}
}
