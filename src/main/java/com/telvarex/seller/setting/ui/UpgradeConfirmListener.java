/*
 * Confirm button of the upgrade dialog: after dismissing the dialog, it asks the handler with
 * message 13 to start the download, but only when external storage is mounted; otherwise it shows
 * a toast and nothing is downloaded.
 */
package com.telvarex.seller.setting.ui;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.telvarex.seller.R;
import com.telvarex.seller.setting.dialog.TimeRangeDialog;

class UpgradeConfirmListener implements View.OnClickListener{
	
	final MainSettingFragment		fragment;
	private final TimeRangeDialog mDialog;
	
	UpgradeConfirmListener(MainSettingFragment fragment, TimeRangeDialog timeRangeDialog){
		this.fragment = fragment;
		this.mDialog = timeRangeDialog;
	}
	
	@Override
	public void onClick(View v) {
		mDialog.dismiss();
		
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			fragment.handler.sendEmptyMessage( 13 );
		}else{
			Toast.makeText(fragment.getActivity(), R.string.personal_upgrade_sdcard, Toast.LENGTH_SHORT).show();
		}
	}

}
