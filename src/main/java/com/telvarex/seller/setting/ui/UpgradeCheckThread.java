/*
 * Worker for the manual update check: it stores the fetched info in the fragment, then posts 11 to
 * open the upgrade dialog, or 12 for already latest.
 */
package com.telvarex.seller.setting.ui;

class UpgradeCheckThread extends Thread {
	
	final MainSettingFragment fragment;
	
	UpgradeCheckThread(MainSettingFragment fragment){
		this.fragment = fragment;
	}
	
	public void run(){
		fragment.updateInfo = fragment.updateChecker.fetchUpdateInfo();
		if(fragment.updateChecker.isNewerVersion(fragment.updateInfo)){
			
			fragment.handler.sendEmptyMessage( 11);
		}else  fragment.handler.sendEmptyMessage( 12);		
			
	}
}
