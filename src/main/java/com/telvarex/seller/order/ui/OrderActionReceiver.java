/*
 * Keeps the lists in MainOrderFragment in step with order actions by reacting to broadcasts. Each
 * action resets the static page counters of the tabs it affects to 1, then re-requests those tabs
 * through orderRequester, with results going to the fragment's handler under codes 1 (new), 2
 * (pending), 9 (refused), 10 (finished) and 16 (counts). Returning from a screen reloads
 * everything via loadOrders. A push notification only reveals a tab's badge icon and loads no
 * data.
 */
package com.telvarex.seller.order.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvarex.seller.order.bean.OrderTag;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.ResponseParser;

/**
 * 订单状态改变的广播接收器
 * 
 */
/* package */class OrderActionReceiver extends BroadcastReceiver {

	final MainOrderFragment fragment;
	/* package */OrderActionReceiver(MainOrderFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Resetting all four counters before loadOrders means a later pull-up on any tab continues
		// from page 1 rather than from a stale page.
		if (MainOrderFragment.ACTION_ORDER_BACK.equals(action)) {
			// 返回时刷新全部信息列表的数据
			MainOrderFragment.newCurrentPage = 1;
			MainOrderFragment.sendCurrentPage = 1;
			MainOrderFragment.finishedCurrentPage = 1;
			MainOrderFragment.cancelCurrentPage = 1;
			fragment.loadOrders();
		} else if (MainOrderFragment.ACTION_ORDER_DETAIL_BACK.equals(action)) {
			String orderType = intent.getStringExtra("orderType");
			// Only a non-empty orderType extra triggers the reload; without it, the lists and
			// pages stay untouched.
			if (!CommonUtils.isEmpty(orderType)) {
				// 返回时刷新全部信息列表的数据
				MainOrderFragment.newCurrentPage = 1;
				MainOrderFragment.sendCurrentPage = 1;
				MainOrderFragment.finishedCurrentPage = 1;
				MainOrderFragment.cancelCurrentPage = 1;
				fragment.loadOrders();
			}
		} else if (MainOrderFragment.ACTION_ORDER_REFUSE.equals(action)) {
			// These two counters are reset first because their values are passed straight into the
			// requests below.
			MainOrderFragment.newCurrentPage = 1;
			MainOrderFragment.cancelCurrentPage = 1;
			fragment.orderRequester.requestNewOrders(fragment.getActivity(), fragment.handler, 1,
					MainOrderFragment.newCurrentPage, MainOrderFragment.PAGE_SIZE);
			// No order number is passed here, unlike the group-click path, which passes a group's
			// number under code 4.
			fragment.orderRequester.requestRefusedOrders(fragment.getActivity(), fragment.handler, 9, null, MainOrderFragment.cancelCurrentPage,
					MainOrderFragment.PAGE_SIZE);
			// 刷新“全部订单”的数据
			fragment.orderRequester.requestOrderCounts(fragment.getActivity(), fragment.handler, 16);

		} else if (MainOrderFragment.ACTION_ORDER_FETCH.equals(action)) {
			// 当点击了“接单”按钮时
			MainOrderFragment.newCurrentPage = 1;
			MainOrderFragment.sendCurrentPage = 1;
			fragment.orderRequester.requestNewOrders(fragment.getActivity(), fragment.handler, 1,
					MainOrderFragment.newCurrentPage, MainOrderFragment.PAGE_SIZE);
			fragment.orderRequester.requestPendingOrders(fragment.getActivity(), fragment.handler, 2,
					MainOrderFragment.sendCurrentPage, MainOrderFragment.PAGE_SIZE);
			// 刷新“全部订单”的数据
			fragment.orderRequester.requestOrderCounts(fragment.getActivity(), fragment.handler, 16);
		} else if (MainOrderFragment.ACTION_ORDER_SENT.equals(action)) {
			MainOrderFragment.sendCurrentPage = 1;
			fragment.orderRequester.requestPendingOrders(fragment.getActivity(), fragment.handler, 2,
					MainOrderFragment.sendCurrentPage, MainOrderFragment.PAGE_SIZE);
			// 刷新“全部订单”的数据
			fragment.orderRequester.requestOrderCounts(fragment.getActivity(), fragment.handler, 16);
		} else if (MainOrderFragment.ACTION_ORDER_FINISHED.equals(action)) {
			// Only the pending and finished counters reset here; the new and refused tabs keep
			// whatever page they had reached.
			MainOrderFragment.sendCurrentPage = 1;
			MainOrderFragment.finishedCurrentPage = 1;
			// 重新加载配送中订单的数据
			fragment.orderRequester.requestPendingOrders(fragment.getActivity(), fragment.handler, 2,
					MainOrderFragment.sendCurrentPage, MainOrderFragment.PAGE_SIZE);
			// 重新加载已完成订单的数据
			fragment.orderRequester.requestFinishedOrders(fragment.getActivity(), fragment.handler, 10,
					null, MainOrderFragment.finishedCurrentPage, MainOrderFragment.PAGE_SIZE);
			// 刷新“全部订单”的数据
			fragment.orderRequester.requestOrderCounts(fragment.getActivity(), fragment.handler, 16);

		} else if (MainOrderFragment.ACTION_PUSH_NOTIFICATION.equals(action)) {
			// 推送消息
			String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			
			// The JPush extra is a JSON string; Gson turns it into a JsonObject, which
			// ResponseParser then maps to an OrderTag.
			Gson gson = new Gson();
			
			JsonObject orderTab = gson.fromJson(extra,JsonObject.class);
			
			OrderTag tag = ResponseParser.parseOrderQuery(orderTab);
			// The tag name picks the badge: new, wait, ok or no light the new, pending, finished
			// or refused icon. Any other name changes nothing, and no branch here ever hides an
			// icon.
			if (tag != null) {
				tag.getId();
				String state = tag.getName();
				if (state.equals("new")) {
					fragment.newOrdersIcon.setVisibility(View.VISIBLE);
				} else if (state.equals("wait")) {
					fragment.pendingIcon.setVisibility(View.VISIBLE);
				} else if (state.equals("ok")) {
					fragment.finishedIcon.setVisibility(View.VISIBLE);
				} else if (state.equals("no")) {
					fragment.noOrderIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
