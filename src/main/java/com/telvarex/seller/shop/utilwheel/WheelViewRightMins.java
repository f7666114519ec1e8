package com.telvarex.seller.shop.utilwheel;

import android.content.Context;
import android.util.AttributeSet;

/** A WheelView as the custom_dialog layout names it. */
public class WheelViewRightMins extends WheelView {

	public WheelViewRightMins(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
