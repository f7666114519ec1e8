/*
 * Handles the tap on the last guide page's start button: it records that the first launch is done,
 * then opens the login screen.
 */
package com.telvarex.seller.home.adapter;

import android.view.View;

class StartButtonListener implements View.OnClickListener {

	final ViewPagerAdapter adapter;

	StartButtonListener(ViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.markFirstLaunchDone();
		adapter.startLoginActivity();
	}

}
