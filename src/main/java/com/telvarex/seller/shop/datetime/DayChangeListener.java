/*
 * Moves the picker's date by the day wheel's step, then recentres the labels and notifies.
 */
package com.telvarex.seller.shop.datetime;

import android.widget.NumberPicker;

import java.util.Calendar;

class DayChangeListener implements NumberPicker.OnValueChangeListener {
	   final DateTimePicker view;
	DayChangeListener(DateTimePicker view){
		this.view = view;
	}
	   @Override
	   public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
           // Scrolling from 3 to 5 adds two days; updateDayLabels then resets the wheel to 3, so
           // the next step is measured from 3.
           view.calendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
           view.updateDayLabels();
           view.notifyDateTimeChanged();
       }
   }
