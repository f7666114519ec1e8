/*
 * Receives JPush broadcasts, logs each one with all its extras, and acts on only two actions. A
 * delivered notification is re-broadcast within this app's package as PUSH_NOTIFICATION. An opened
 * notification starts OrderInformationActivity with the action PUSH_ORDERINFO. Both forwards carry
 * the push's EXTRA_EXTRA payload when it is present. Registration, custom message, rich push and
 * connection changes are only logged, as are unknown actions.
 */
package com.telvarex.seller.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.telvarex.seller.order.ui.OrderInformationActivity;
import com.telvarex.seller.util.LogUtils;

public class PushMsgReceiver extends BroadcastReceiver {

	/**
	 * Writes one "key:..., value:..." line per extra. The notification ID is read with getInt and
	 * the connection flag with getBoolean because those keys do not hold Strings. Every other key
	 * goes through getString, which yields null for any non-String value, so such values log as
	 * null.
	 */
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtils.debug("JPush", "[PushMsgReceiver] onReceive - " +
		intent.getAction() + ", extras: " + bundleToString(bundle));

		// A single forward intent is built up front for both forwarding branches, but only the
		// notification-received and notification-opened branches ever send it.
		Intent forwardIntent = new Intent();
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		LogUtils.debug("JPush", "extra==seller" + extra);
		if (extra != null) {
			forwardIntent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		}

		// NEW_TASK is needed because startActivity is called with the receiver's Context rather
		// than an Activity. The same intent is also broadcast, where the flag has no effect.
		forwardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			LogUtils.debug("JPush",
					"[PushMsgReceiver] 接收Registration Id : " +
					bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			LogUtils.debug("JPush",
					"[PushMsgReceiver] 接收到推送下来的自定义消息: " +
					bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d("JPush", "[PushMsgReceiver] 接收到推送下来的通知");
			LogUtils.debug("JPush",
					"[PushMsgReceiver] 接收到推送下来的通知的ID: " +
					bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
			// Setting the package limits delivery of PUSH_NOTIFICATION to receivers inside this
			// application.
			forwardIntent.setAction("PUSH_NOTIFICATION");
			forwardIntent.setPackage("com.telvarex.seller");
			context.sendBroadcast(forwardIntent);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			LogUtils.debug("JPush",
					"[PushMsgReceiver] 用户点击打开了通知");
			// The explicit class picks the target activity, and the PUSH_ORDERINFO action travels
			// with the intent together with any EXTRA_EXTRA copied above.
			forwardIntent.setClass(context, OrderInformationActivity.class);
			forwardIntent.setAction("PUSH_ORDERINFO");
			context.startActivity(forwardIntent);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			LogUtils.debug("JPush",
					"[PushMsgReceiver] 用户收到到RICH PUSH CALLBACK: " +
					bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			// Read from the intent with a default of false, so a missing extra is logged as
			// disconnected.
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtils.warn("JPush",
					"[PushMsgReceiver]" + intent.getAction() +
					" connected state change to " + connected);
		} else {
			LogUtils.debug("JPush",
					"[PushMsgReceiver] Unhandled intent - " +
					intent.getAction());
		}
	}
}
