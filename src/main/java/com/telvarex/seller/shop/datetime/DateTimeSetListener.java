/*
 * Receives the dialog and the chosen instant in epoch milliseconds on confirm.
 */
package com.telvarex.seller.shop.datetime;

import android.app.AlertDialog;

public interface DateTimeSetListener {
	void onDateTimeSet(AlertDialog dialog, long date);
}
