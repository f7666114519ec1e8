/*
 * Applies server replies for one order to OrderInformationActivity, dispatching on msg.what and
 * treating arg1 == 0 as success. Code 15 switches between the content and failure layouts. Codes
 * 9, 11, 12 and 13 set orderState to 5, 2, 3 and 4, then broadcast the matching MainOrderFragment
 * action so that OrderActionReceiver reloads the affected lists. As a no-argument Handler it
 * delivers on the creating thread's looper, which must be the UI thread because every branch
 * touches views.
 */
package com.telvarex.seller.order.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telvarex.seller.R;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.order.bean.OrderDetail;
import com.telvarex.seller.util.LogUtils;

/**
 * 显示订单状态的Handler
 * 
 */
/* package */class OrderStatusHandler extends Handler {
	final OrderInformationActivity activity;
	/* package */OrderStatusHandler(OrderInformationActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 15: {
			// hideLoading comes first in every branch, so the spinner clears whether the request
			// succeeded or failed.
			activity.hideLoading();
			if (msg.arg1 == 0) {// 请求服务器成功
				activity.scrollView.setVisibility(View.VISIBLE);
				activity.ordersStateLayout.setVisibility(View.VISIBLE);
				activity.loadFailureLayout.setVisibility(View.GONE);
				activity.order = (OrderDetail) msg.obj;
				activity.bindOrder();
			} else {// 请求服务器失败
				activity.scrollView.setVisibility(View.GONE);
				activity.ordersStateLayout.setVisibility(View.GONE);
				activity.loadFailureLayout.setVisibility(View.VISIBLE);
				activity.titleView.setText(activity.getStringRes(R.string.new_order_detail));
			}
			break;
		}
		
		case 9: {
			activity.hideLoading();
			if (msg.arg1 == 0) {// 请求服务器成功
				ViewUtils.showToastMessage(activity, "拒接订单成功");
				if (msg.obj != null) {
					// The reason shown is read back from the refuseOrder preference, and is an
					// empty string when none was saved.
					activity.cancelReason = activity.refuseReasonPrefs.getString("refuseOrder", "");
					activity.orderState = 5;
					activity.updateTitle();
					activity.updateStateViews();
				}
				// The broadcast goes out on any success, even when msg.obj is null and the screen
				// itself was not updated.
				activity.sendAction(MainOrderFragment.ACTION_ORDER_REFUSE);
			}
			break;
		}

		case 11: {
			LogUtils.debug("tll", "接单: " + msg.arg1);
			activity.hideLoading();
			if (msg.arg1 == 0) {// 请求服务器成功
				if (msg.obj != null) {
					activity.orderState = 2;
					activity.order = (OrderDetail) msg.obj;
					activity.sendingTime = activity.order.getPayTime();
					activity.confirmTime = activity.order.getPayTime();
					activity.updateTitle();
					activity.updateStateViews();
					activity.updateTimeRows();
				}
				activity.sendAction(MainOrderFragment.ACTION_ORDER_FETCH);
			}
			break;
		}

		case 12: {
			activity.hideLoading();
			if (msg.arg1 == 0) {// 请求服务器成功
				if (msg.obj != null) {
					activity.order = (OrderDetail) msg.obj;
					activity.sendingTime = activity.order.getPayTime();
					activity.readyTime = activity.order.getPayTime();
					activity.orderState = 3;
					activity.sendingTimeButton.setEnabled(false);
					activity.updateTitle();
					activity.updateStateViews();
					activity.updateTimeRows();
					// 按钮状态
					activity.sendingTimeButton.setEnabled(false);
					// Swaps the button styles so the finish button shows the clicked drawable and
					// the send button goes back to the plain one.
					activity.sendingTimeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.textview_radius_order_state));
					activity.finishedTimeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.textview_radius_order_state_clicked));
				}
				activity.sendAction(MainOrderFragment.ACTION_ORDER_SENT);
			}
			break;
		}

		case 13: {
			LogUtils.debug("tll", "配送完成: " + msg.arg1);
			activity.hideLoading();
			if (msg.arg1 == 0) {// 请求服务器成功
				ViewUtils.showToastMessage(activity, "配送成功");
				// This reply carries no order, so the times are read from the order the activity
				// already holds. The screen closes after the broadcast.
				activity.sendingTime = activity.order.getPayTime();
				activity.finishTime = activity.order.getPayTime();
				activity.orderState = 4;
				activity.updateTimeRows();
				activity.sendAction(MainOrderFragment.ACTION_ORDER_FINISHED);
				activity.finish();
			}
			break;
		}

		default:
			break;
		}
	}
}
