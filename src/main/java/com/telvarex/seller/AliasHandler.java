/*
 * Runs the alias requests that AppContext and AliasCallback post as messages. Message 1001 passes
 * its String alias to JPush with no tags and AliasCallback for the reply, and 1002 is only logged.
 */
package com.telvarex.seller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

class AliasHandler extends Handler {
	final AppContext appContext;

	AliasHandler(AppContext appContext) {
		this.appContext = appContext;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			Log.d("AppContext", "Set alias in handler.");
			JPushInterface.setAliasAndTags(
					this.appContext.getApplicationContext(),
					(String) msg.obj, null, this.appContext.aliasCallback);
			break;
		case 1002:
			Log.d("AppContext", "Set tags in handler.");
			break;
		default:
			Log.i("AppContext", "Unhandled msg - " + msg.what);
		}
	}
}
