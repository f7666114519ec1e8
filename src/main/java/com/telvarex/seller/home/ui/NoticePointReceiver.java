/*
 * Reacts to the PUSH_NOTIFICATION and UPGRADE_NOTIFICATION broadcasts that MainActivity registers
 * it for by making the matching dot on that activity visible. Each action sets its own dot, and
 * nothing here hides them again.
 */
package com.telvarex.seller.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telvarex.seller.util.LogUtils;

public class NoticePointReceiver extends BroadcastReceiver {

	final MainActivity activity;

	public NoticePointReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("PUSH_NOTIFICATION")) {
			activity.orderPoint.setVisibility(View.VISIBLE);
		}
		if (intent.getAction().equals("UPGRADE_NOTIFICATION")) {
			LogUtils.debug("jdoe", "show upgrade red");
			activity.personalPoint.setVisibility(View.VISIBLE);
		}
	}

}
