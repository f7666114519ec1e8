/*
 * Receives a DateTimePicker's date and time; month counts from zero, as Calendar.MONTH does.
 */
package com.telvarex.seller.shop.datetime;

public interface DateTimeChangedListener {
	void onDateTimeChanged(DateTimePicker view, int year, int month, int day, int hour, int minute);
}
