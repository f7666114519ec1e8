package com.telvarex.seller.baseclass;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.telvarex.seller.AppManager;

public class BaseFragmentActivity extends FragmentActivity {

	private View keyHandlerView;

	// Set again each time onCreate runs
	private boolean created = true;
	/**
	 * Whether a back key already passed to the key handler view continues
	 * to the default handling; if <code>false</code>, the event is reported
	 * as not handled instead.
	 */
	private boolean consumeKeyDown = true;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created = true;
		AppManager.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().removeActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && keyHandlerView != null) {

			keyHandlerView.onKeyDown(keyCode, event);

			if (!consumeKeyDown) {
				// Do not call the super class method
				return false;
			}
		}

		// Use the super class implementation for other keys
		return super.onKeyDown(keyCode, event);

	}
}
