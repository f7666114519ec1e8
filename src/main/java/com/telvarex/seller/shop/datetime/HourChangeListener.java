/*
 * Stores the new hour in the picker's hour field and notifies; the picker's calendar is not
 * touched.
 */
package com.telvarex.seller.shop.datetime;

import android.widget.NumberPicker;

class HourChangeListener implements NumberPicker.OnValueChangeListener {
	   final DateTimePicker view;
	HourChangeListener(DateTimePicker view){
		this.view = view;
		
	}
	   @Override
	   public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
          // Reads the wheel itself, which holds the same value as newVal.
          view.hour = view.hourPicker.getValue();
           view.notifyDateTimeChanged();
       }
   }
