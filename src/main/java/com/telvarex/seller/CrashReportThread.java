/*
 * Shows the crash report dialog from its own thread. Looper.prepare gives the thread a message
 * queue for the dialog, and Looper.loop keeps the thread running so the dialog stays up.
 */
package com.telvarex.seller;

import android.content.Context;
import android.os.Looper;

import com.telvarex.seller.common.ViewUtils;

class CrashReportThread extends Thread {

	final CrashHandler crashHandler;
	private final Context context;
	private final String report;

	CrashReportThread(CrashHandler crashHandler, Context context, String report) {

		this.crashHandler = crashHandler;
		this.context = context;
		this.report = report;
	}

	public void run() {
		Looper.prepare();
		ViewUtils.showErrorDialog(this.context, this.report);
		Looper.loop();
	}
}
