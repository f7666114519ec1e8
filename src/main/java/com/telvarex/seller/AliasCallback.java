/*
 * Handles the push SDK's reply after an alias is set: code 0 is logged as success, 6002 (timeout)
 * re-posts the same alias as message 1001 to AppContext's alias handler 60 seconds later if the
 * network is up, and any other code is only logged.
 */
package com.telvarex.seller;

import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
	final AppContext appContext;

	AliasCallback(AppContext appContext) {
		this.appContext = appContext;
	}

	public void gotResult(int code, String alias, Set<String> tags) {
		switch (code) {
		case 0:
			Log.i("AppContext", "Set tag and alias success");
			break;
		case 6002:
			Log.i("AppContext",
					"Failed to set alias and tags due to timeout. Try again after 60s.");
			if (this.appContext.isNetworkAvailable()) {
				Message msg = this.appContext.aliasHandler.obtainMessage(1001,
						alias);
				this.appContext.aliasHandler.sendMessageDelayed(msg, 60000L);
			} else {
				Log.i("AppContext", "No network");
			}
			break;
		default:
			Log.e("AppContext", "Failed with errorCode = " + code);
		}
	}
}
