package com.telvarex.seller;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.telvarex.seller.home.ui.MainActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.AppHost;

/**
 * Base of the app's tests: the backend replacement runs with its starting data, and the app is
 * started through its host as a user starts it.
 */
public abstract class AppTestCase {
	protected static final String PHONE = "13800000000";
	protected static final String PASSWORD = "123456";

	@Before
	public void startBackend() {
		BackendServer.start();
		BackendServer.reset();
	}

	/**
	 * Starts the app and waits out the splash; returns the screen it shows next (the login screen on
	 * a fresh install: the first-run guide is marked as seen, as its start button does).
	 */
	protected Activity startApp() {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstIn", false).commit();
		AppHost.launch();
		return AppHost.run(2500);
	}

	/** Types the account into the login screen and taps login; returns the top screen. */
	protected Activity login(Activity loginScreen, String phone, String password) {
		((EditText) loginScreen.findViewById(R.id.edit_login_phone)).setText(phone);
		((EditText) loginScreen.findViewById(R.id.edit_login_pwd)).setText(password);
		loginScreen.findViewById(R.id.btn_login).performClick();
		return AppHost.waitFor("the login reply", () -> AppHost.top() != loginScreen || ShadowToast.getLatestToast() != null);
	}

	/** Starts the app, logs in with the starting data's seller and returns the main screen. */
	protected MainActivity loginToMain() {
		Activity main = login(startApp(), PHONE, PASSWORD);
		return (MainActivity) AppHost.waitFor("the main screen", () -> AppHost.top() instanceof MainActivity);
	}

	/** Presses the back key on the screen. */
	protected static void pressBack(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The text of the latest toast, or null. */
	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
