package com.telvarex.seller.shop.datetime;

import android.widget.NumberPicker;

/**
 * Stores the new minute in the picker's minute field and notifies; the picker's calendar is not
 * touched.
 */
class MinuteChangeListener implements NumberPicker.OnValueChangeListener {
	   final DateTimePicker view;
	   MinuteChangeListener(DateTimePicker view){
		   this.view = view;
	   }
	   @Override
	   public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
           // Reads the wheel itself, which holds the same value as newVal.
           view.minute = view.minutePicker.getValue();
           view.notifyDateTimeChanged();
       } 
   }
