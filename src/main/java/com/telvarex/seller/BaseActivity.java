/*
 * Base activity that registers each instance with AppManager on creation and removes it on
 * destruction, which is how CrashHandler finds the current activity.
 */
package com.telvarex.seller;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class BaseActivity extends Activity {
	private boolean active = true;
	private boolean backEnabled = true;
	private View overlayView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.active = true;
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press is first offered to overlayView when it is non-null. Returning false when
		// backEnabled is off then skips the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.overlayView != null)) {
			this.overlayView.onKeyDown(keyCode, event);
			if (!(this.backEnabled)) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
