/*
 * A compound view with three wheels: a seven-entry day wheel centred on the selected date, an hour
 * wheel from 0 to 23 and a minute wheel from 0 to 59. The date lives in calendar, while the chosen
 * hour and minute live in the separate hour and minute fields. Each change listener updates one of
 * these parts and calls notifyDateTimeChanged, which sends calendar's year, month and day together
 * with those two fields.
 */
package com.telvarex.seller.shop.datetime;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.telvarex.seller.R;

import java.util.Calendar;

public class DateTimePicker extends FrameLayout {
	private final NumberPicker dayPicker;
	final NumberPicker hourPicker;
	final NumberPicker minutePicker;

	private String[] dayLabels = new String[7];

	private NumberPicker.OnValueChangeListener dayChangeListener = new DayChangeListener(
			this);

	private NumberPicker.OnValueChangeListener hourChangeListener = new HourChangeListener(
			this);

	private NumberPicker.OnValueChangeListener minuteChangeListener = new MinuteChangeListener(
			this);

	private DateTimeChangedListener dateTimeListener;

	Calendar calendar = Calendar.getInstance();
	/**
	 * Set from calendar before the constructor body runs, so the hour and minute wheels start at
	 * the current time.
	 */
	int hour = calendar.get(Calendar.HOUR_OF_DAY);
	int minute = calendar.get(Calendar.MINUTE);

	public DateTimePicker(Context context) {
		super(context);
		inflate(context, R.layout.datedialog, this);

		dayPicker = (NumberPicker) findViewById(R.id.np_date);
		// The day wheel's value is an index into dayLabels, not a date; updateDayLabels puts it
		// back on 3 after each change.
		dayPicker.setMinValue(0);
		dayPicker.setMaxValue(6);
		updateDayLabels();
		dayPicker.setOnValueChangedListener(dayChangeListener);

		hourPicker = (NumberPicker) findViewById(R.id.np_hour);
		hourPicker.setMaxValue(23);
		hourPicker.setMinValue(0);
		hourPicker.setValue(hour);
		hourPicker.setOnValueChangedListener(hourChangeListener);

		minutePicker = (NumberPicker) findViewById(R.id.np_minute);
		minutePicker.setMaxValue(59);
		minutePicker.setMinValue(0);
		minutePicker.setValue(minute);
		minutePicker.setOnValueChangedListener(minuteChangeListener);

	}

	// Shows three days before and three days after the current date, centred on it
	final void updateDayLabels() {
		Calendar lCalendar = Calendar.getInstance();
		lCalendar.setTimeInMillis(calendar.getTimeInMillis());
		// Starts four days back because the loop adds a day before each label: for day D the
		// labels run from D-3 to D+3, with D at index 3.
		lCalendar.add(Calendar.DAY_OF_YEAR, -4);

		dayPicker.setDisplayedValues(null);
		for (int i = 0; i < 7; ++i) {
			lCalendar.add(Calendar.DAY_OF_YEAR, 1);
			dayLabels[i] = (String) DateFormat.format("MM.dd EEEE",
					lCalendar);
		}

		dayPicker.setDisplayedValues(dayLabels);
		dayPicker.setValue(3);
		dayPicker.invalidate();
	}

	/**
	 * Hour and minute come from the fields, not from calendar, whose own hour and minute are left
	 * as they were.
	 */
	final void notifyDateTimeChanged() {
		if (dateTimeListener != null)
			dateTimeListener.onDateTimeChanged(this,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
	}

	public void setOnDateTimeChangedListener(DateTimeChangedListener listener) {
		this.dateTimeListener = listener;
	}
}
