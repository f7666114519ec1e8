/*
 * Runs the update check off the UI thread and, when the fetched version is newer, broadcasts
 * UPGRADE_NOTIFICATION, which NoticePointReceiver turns into the personal-tab dot.
 */
package com.telvarex.seller.home.ui;

import android.content.Intent;

import com.telvarex.seller.setting.model.SettingItem;

class UpgradeCheckThread extends Thread {
	final MainActivity activity;

	UpgradeCheckThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SettingItem upgradeVersion = activity.upgradeChecker.fetchUpdateInfo();
		// The intent gets an action only on the newer-version path; otherwise nothing is sent.
		Intent updateIntent = new Intent();
		if (activity.upgradeChecker.isNewerVersion(upgradeVersion)) {
			updateIntent.setAction("UPGRADE_NOTIFICATION");
			activity.sendBroadcast(updateIntent);
		}
	}
}
