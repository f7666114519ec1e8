package com.telvarex.seller.setting.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.telvarex.seller.R;
import com.telvarex.seller.personal.helper.PersonalCallbacks;

class MainSettingHandler extends Handler{
	
	final MainSettingFragment		fragment;
	
	MainSettingHandler(MainSettingFragment fragment){
		this.fragment = fragment;
	}
	
	public void handleMessage(Message msg) {
		switch(msg.what){
		// logout result
		case 1: {
				fragment.loadingDialog.dismiss(); fragment.loadingDialog= null;
				
				String success = fragment.getString(R.string.personal_logout_success);
				String failure = fragment.getString(R.string.personal_logout_failure);
				
				PersonalCallbacks.handleLogout(msg,fragment.getActivity(), success, failure);
			}
			break;
			
		// a newer version exists: show the hint point
		case 2:
			if(null != fragment.upgradeHintPoint)
				fragment.upgradeHintPoint.setVisibility(View.VISIBLE);
			break;
			
		// no newer version: hide the hint point
		case 3:
			if(null != fragment.upgradeHintPoint)	
				fragment.upgradeHintPoint.setVisibility(View.GONE);
			break;
			
		// manual check found a newer version
		case 11:
			fragment.loadingDialog.dismiss();fragment.loadingDialog = null;
			
			fragment.showUpgradeDialog();
			
			break;
			
		// manual check: already the latest version
		case 12:
			fragment.loadingDialog.dismiss();fragment.loadingDialog = null;
			
			Toast.makeText(fragment.getActivity(), R.string.personal_upgrade_lastest, Toast.LENGTH_SHORT).show();
			break;

		// user confirmed the upgrade
		case 13:
			fragment.downloadUpgrade();
			break;
			
		// no save folder, download failed or the file was refused
		case 14:
			fragment.downloadDialog.dismiss();
			Toast.makeText(fragment.downloadDialog.getContext(), R.string.personal_upgrade_failure, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
