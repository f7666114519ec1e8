package com.telvarex.seller.order.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replies to list and count requests. arg1 0 means success. Every case hides the loading dialog
 * first, whatever the result. Unknown codes are ignored.
 */
class OrderHandler extends Handler {
	final MainOrderFragment fragment;
	OrderHandler(MainOrderFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		// Codes 1–8 hand the list to handleOrderList together with the code, so the code also
		// selects the target list.
		case 1:
			fragment.hideLoading();
			int result0 = msg.arg1;
			if (result0 == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverOrderList(fragment, (List) msg.obj, msg.what);
				}
				// Only a successful load clears the tab's new-items icon and refreshes the badge.
				fragment.newOrdersIcon.setVisibility(View.GONE);
				fragment.updateOrderPoint();
			} else {
				fragment.newOrderListView.onRefreshComplete();
			}
			break;
		case 2:
			fragment.hideLoading();
			int result1 = msg.arg1;// 成功与失败标志
			if (result1 == 0) {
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
			int result3 = msg.arg1;
			if (result3 == 0) {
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
			int result2 = msg.arg1;
			if (result2 == 0) {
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
		case 5:
			fragment.hideLoading();
			int result_d = msg.arg1;
			if (result_d == 0) {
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
			int result_e = msg.arg1;
			if (result_e == 0) {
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
			int result_f = msg.arg1;
			if (result_f == 0) {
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
			int result_g = msg.arg1;
			if (result_g == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverOrderList(fragment, (List) msg.obj, msg.what);
				}
				break;
			} else {
				fragment.noOrderExpandableList.onRefreshComplete();
			}
			break;
		// Codes 9–12 carry grouped results and go to handleGroupOrders instead.
		case 9:
			fragment.hideLoading();
			int result_h = msg.arg1;
			if (result_h == 0) {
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
			int result_i = msg.arg1;
			if (result_i == 0) {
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
			int result_j = msg.arg1;
			if (result_j == 0) {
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
			int result_k = msg.arg1;
			if (result_k == 0) {
				if (msg.obj != null && msg.obj instanceof List) {
					MainOrderFragment.deliverGroupOrders(fragment, (List) msg.obj, msg.what);
				}
				break;
			} else {
				fragment.finishedExpandableList.onRefreshComplete();
			}

			break;
		// Counts for all four tabs arrive in one map keyed "new", "wait", "ok" and "no". The
		// header is then redrawn for the current tab.
		case 16: {
			fragment.hideLoading();
			int result = msg.arg1;
			if (result == 0) {
				if (msg.obj != null) {
					Map<String, Integer> resultMap = new HashMap<String, Integer>();
					resultMap = (Map<String, Integer>) msg.obj;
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
