/*
 * Gives each thread its own lazily created yyyy-MM-dd SimpleDateFormat through initialValue.
 */
package com.telvarex.seller.util;

import java.text.SimpleDateFormat;

class DateFormatHolder extends ThreadLocal {

	protected SimpleDateFormat createFormat() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	protected Object initialValue() {
		return createFormat();
	}
}
