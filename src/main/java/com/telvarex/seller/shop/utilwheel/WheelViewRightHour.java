package com.telvarex.seller.shop.utilwheel;

import android.content.Context;
import android.util.AttributeSet;

/** A WheelView as the custom_dialog layout names it. */
public class WheelViewRightHour extends WheelView {

	public WheelViewRightHour(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
