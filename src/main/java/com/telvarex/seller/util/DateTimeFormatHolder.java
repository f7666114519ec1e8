/*
 * Gives each thread its own lazily created yyyy-MM-dd HH:mm:ss SimpleDateFormat through
 * initialValue.
 */
package com.telvarex.seller.util;

import java.text.SimpleDateFormat;

class DateTimeFormatHolder extends ThreadLocal {

	protected SimpleDateFormat createFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	
	@Override
	protected Object initialValue() {
		 return createFormat();
	}
}
