/*
 * Click handler for the upgrade dialog's postpone button; it only dismisses the dialog, so no
 * download starts and no handler message is sent.
 */
package com.telvarex.seller.setting.ui;

import android.view.View;

import com.telvarex.seller.setting.dialog.TimeRangeDialog;

class LaterDialogListener implements View.OnClickListener{
	
	final MainSettingFragment		fragment;
	private final TimeRangeDialog mDialog;
	
	LaterDialogListener(MainSettingFragment fragment, TimeRangeDialog timeRangeDialog){
		this.fragment = fragment;
		this.mDialog = timeRangeDialog;
	}
	
	@Override
	public void onClick(View v) {
		mDialog.dismiss();
	}

}
