/*
 * Click handler for the "no" button of the logout confirmation dialog; clicking only dismisses
 * that dialog, so no logout request is sent.
 */
package com.telvarex.seller.setting.ui;

import android.view.View;

import com.telvarex.seller.setting.dialog.TimeRangeDialog;

class CancelDialogListener implements View.OnClickListener{
	
	final MainSettingFragment		fragment;
	private final TimeRangeDialog mDialog;
	
	CancelDialogListener(MainSettingFragment fragment, TimeRangeDialog timeRangeDialog){
		this.fragment = fragment;
		this.mDialog = timeRangeDialog;
	}
	
	@Override
	public void onClick(View view) {
		mDialog.dismiss();
	}

}
