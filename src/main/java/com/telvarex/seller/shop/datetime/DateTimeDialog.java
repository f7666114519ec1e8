/*
 * An alert dialog wraps a DateTimePicker and keeps its own calendar in step with the picker. Each
 * picker change reaches this dialog through DialogDateTimeBridge, which writes into calendar and
 * retitles the dialog. Pressing the set button hands calendar's millisecond value to the
 * registered DateTimeSetListener.
 */
package com.telvarex.seller.shop.datetime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;

import java.util.Calendar;

public class  DateTimeDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private DateTimePicker picker;
    private DateTimeSetListener dateTimeSetListener;
    /**
     * Package-private so the bridge can write into it; it holds the value reported on confirm.
     */
    Calendar calendar = Calendar.getInstance();

    public DateTimeDialog(Context context, long date) {
        super(context);
    	picker = new DateTimePicker(context);
        setView(picker);
        picker.setOnDateTimeChangedListener(new DialogDateTimeBridge(this));
        
		setButton("设置", this);
		// The cancel button has no listener, so it closes the dialog without reaching onClick.
		setButton2("取消", (OnClickListener)null);
        calendar.setTimeInMillis(date);
        // The picker starts at the current time; it is moved to date, so it shows and edits from
        // there.
        picker.calendar.setTimeInMillis(date);
        // The picker keeps hour and minute in its own fields, not in its calendar, so they are
        // read out here and the wheels are set to match.
        picker.hour = picker.calendar.get(Calendar.HOUR_OF_DAY);
        picker.minute = picker.calendar.get(Calendar.MINUTE);
        picker.hourPicker.setValue(picker.hour);
        picker.minutePicker.setValue(picker.minute);
        // Rebuilds the seven day labels around the new date.
        picker.updateDayLabels();
        updateTitle(calendar.getTimeInMillis());
    }

    /**
     * Formats the instant with time, date and year for the context's locale.
     */
    void updateTitle(long date) {
        int flags =
                DateUtils.FORMAT_SHOW_TIME |
                DateUtils.FORMAT_SHOW_DATE |
                DateUtils.FORMAT_SHOW_YEAR;
        setTitle(DateUtils.formatDateTime(getContext(), date, flags));
    }
    
    public void setOnDateTimeSetListener(DateTimeSetListener listener) {
        dateTimeSetListener = listener;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the set button registers this dialog as its listener, so this runs only on confirm.
		if (dateTimeSetListener != null) {
			dateTimeSetListener.onDateTimeSet(this, calendar.getTimeInMillis());
        }
	}
}
