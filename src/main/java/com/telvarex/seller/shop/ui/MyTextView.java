/*
 * A TextView subclass that adds nothing but the two standard constructors for code and for layout
 * inflation.
 */
package com.telvarex.seller.shop.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
	private final String logTag = "uilog"; //log标签
	public MyTextView(Context context) {
		super(context);
	}
	
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
