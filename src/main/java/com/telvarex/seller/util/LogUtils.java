/*
 * Forwards to android.util.Log at warn, debug and verbose levels; isDebugEnabled always returns
 * true.
 */
package com.telvarex.seller.util;

import android.util.Log;

public class LogUtils {
	public static void warn(String tag, String strInfo) {
		Log.w(tag, strInfo);
	}
	
	public static boolean isDebugEnabled(){
		return true;
	}

	public static void debug(String tag, String strInfo) {
		Log.d(tag, strInfo);
	}

	public static void verbose(String tag, String strInfo) {
		Log.v(tag, strInfo);
	}

}
