/*
 * Receives the auto-login result that AppStart's request posts as message 88 and dismisses
 * AppStart's loading dialog. It then hands the message to PersonalCallbacks, with intents for the
 * main and login screens and the saved raw password, and PersonalCallbacks picks where to go.
 * Other messages are ignored.
 */
package com.telvarex.seller;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telvarex.seller.home.ui.MainActivity;
import com.telvarex.seller.personal.helper.PersonalCallbacks;
import com.telvarex.seller.personal.ui.Personal_LoginActivity;

/**
 * 自动登录处理器
 * 
 */
class AutoLoginHandler extends Handler {
	final AppStart appStart;

	AutoLoginHandler(AppStart appStart) {
		this.appStart = appStart;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 88:
			this.appStart.loadingDialog.dismiss();
			Intent toMainIntent = new Intent(this.appStart, MainActivity.class);
			Intent toLoginIntent = new Intent(this.appStart,
					Personal_LoginActivity.class);
			PersonalCallbacks.handleLoginResult(msg, this.appStart,
					toMainIntent, toLoginIntent, this.appStart.rawPassword,
					"自动登录成功", "自动登录失败");
			break;
		default:
			break;
		}
	}
}
