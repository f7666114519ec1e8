/*
 * Copies each picker change into the dialog's calendar and refreshes the dialog title.
 */
package com.telvarex.seller.shop.datetime;

import java.util.Calendar;

class DialogDateTimeBridge implements DateTimeChangedListener {
	final DateTimeDialog dialog ;
	DialogDateTimeBridge(DateTimeDialog dialog){
		this.dialog = dialog;
		
	}
	   @Override
	   public void onDateTimeChanged(DateTimePicker view, int year,
	           int month, int day, int hour, int minute) {
	       // Fields are set one by one, so seconds and milliseconds from the initial date stay
	       // unchanged.
	       dialog.calendar.set(Calendar.YEAR, year);
	       dialog.calendar.set(Calendar.MONTH, month);
	       dialog.calendar.set(Calendar.DAY_OF_MONTH, day);
	       dialog.calendar.set(Calendar.HOUR_OF_DAY, hour);
	       dialog.calendar.set(Calendar.MINUTE, minute);
	       dialog.updateTitle(dialog.calendar.getTimeInMillis()); 
	   }
   }
