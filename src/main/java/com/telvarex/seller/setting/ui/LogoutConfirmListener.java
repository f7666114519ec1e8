/*
 * Handles the confirm button of the logout dialog: it dismisses the dialog, shows the fragment's
 * shared loading dialog with a waiting tip, and starts the logout request, whose result comes back
 * to the fragment's handler as message 1.
 */
package com.telvarex.seller.setting.ui;

import android.view.View;

import com.telvarex.seller.R;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.common.LoadingDialog;
import com.telvarex.seller.setting.dialog.TimeRangeDialog;

class LogoutConfirmListener implements View.OnClickListener{

	final MainSettingFragment		fragment;
	private final TimeRangeDialog mDialog;
	
	LogoutConfirmListener(MainSettingFragment fragment, TimeRangeDialog timeRangeDialog){
		this.fragment = fragment;
		this.mDialog = timeRangeDialog;
	}
	
	@Override
	public void onClick(View view) {
		mDialog.dismiss();
		String tip = fragment.getString(R.string.personal_logout_waiting);
		
		// An existing dialog is reused; the handler's case 1 dismisses and nulls it, so a later
		// logout creates a new one.
		if( null == fragment.loadingDialog) fragment.loadingDialog = LoadingDialog.createDialog( fragment.getActivity() );
		fragment.loadingDialog.setTip( tip );
		fragment.loadingDialog.show();
		ApiServiceHolder.getInstance().logout(fragment.getActivity(), fragment.handler, 1);
	}

}
