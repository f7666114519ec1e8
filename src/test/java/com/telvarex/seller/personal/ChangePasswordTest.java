/*
 * Drives the change-password screen, opened from the settings tab of a logged-in main screen. It
 * checks the screen's own input checks, the eye toggle on the new password, the server's answers,
 * and that the saved password is the one the next start logs in with. Each test reaches the screen
 * through openChangePassword, which builds on loginToMain from AppTestCase, and then fills both
 * fields and taps save through save. The tests read an unchanged latest dialog as proof that no
 * request went out.
 */
package com.telvarex.seller.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvarex.seller.AppTestCase;
import com.telvarex.seller.R;
import com.telvarex.seller.home.ui.MainActivity;
import com.telvarex.seller.personal.ui.Personal_ChangePwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;

/** Change password from the settings tab: the checks, the eye toggle, seller_editPwd and what is saved. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends AppTestCase {
	/**
	 * Eight characters, so it passes the length checks that the five-character inputs below fail.
	 * PASSWORD, the current password, comes from AppTestCase.
	 */
	private static final String NEW_PASSWORD = "abc12345";

	@Test
	public void newPasswordIsSavedAndTheNextAutoLoginUsesIt() {
		Activity screen = openChangePassword();
		EditText newPwd = (EditText) screen.findViewById(R.id.edit_newpwd);
		ImageView eye = (ImageView) screen.findViewById(R.id.img_changepwd_showpwd);
		// The field starts masked. Each tap on the eye flips the transformation method and swaps
		// the icon, so two taps bring back the masked state.
		assertTrue(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		eye.performClick();
		assertFalse(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		// getCreatedFromResId on the drawable's shadow tells which icon is set: the show icon
		// while the text is visible, the hide icon while it is masked.
		assertEquals(R.drawable.personal_pwd_show, shadowOf(eye.getDrawable()).getCreatedFromResId());
		eye.performClick();
		assertTrue(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertEquals(R.drawable.personal_pwd_hide, shadowOf(eye.getDrawable()).getCreatedFromResId());

		// Saves with the current password as the old one. On success the screen closes back to the
		// main screen.
		save(screen, PASSWORD, NEW_PASSWORD);
		String success = screen.getString(R.string.personal_changepwd_tip_success);
		// The toast is read only once main is back on top, so the success text is there before the
		// assert.
		AppHost.waitFor("the main screen again", () -> AppHost.top() instanceof MainActivity);
		assertEquals(success, latestToast());

		// the next start logs in by itself with the saved password, which the server now wants
		startApp();
		// Waits for either outcome of the auto-login toast and then requires the success text, so
		// a failed login shows as a mismatch rather than a timeout.
		AppHost.waitFor("the auto-login", () -> latestToast().startsWith("自动登录"));
		assertEquals("自动登录成功", latestToast());
		// run(0) is used as the activity now on top.
		assertTrue(AppHost.run(0) instanceof MainActivity);
	}

	@Test
	public void emptyOrShortPasswordsAreRefusedWithTheirTip() {
		Activity screen = openChangePassword();
		Dialog before = ShadowDialog.getLatestDialog();
		// Cases in the order the screen checks them: empty old, short old, empty new, short new.
		// tips[i] is the toast expected for cases[i], and five characters counts as too short.
		String[][] cases = { { "", NEW_PASSWORD }, { "12345", NEW_PASSWORD }, { PASSWORD, "" }, { PASSWORD, "12345" } };
		int[] tips = { R.string.personal_old_pwd_null, R.string.personal_old_pwd_length_null,
				R.string.personal_new_pwd_null, R.string.personal_new_pwd_length_null };
		for (int i = 0; i < cases.length; i++) {
			save(screen, cases[i][0], cases[i][1]);
			assertEquals(screen.getString(tips[i]), latestToast());
			// The screen must stay on top after each refusal, so the next case types into the same
			// fields.
			assertSame(screen, AppHost.run(0));
		}
		assertSame(before, ShadowDialog.getLatestDialog()); // no "saving" dialog: nothing sent
	}

	@Test
	public void wrongOldPasswordShowsTheServersMessage() {
		Activity screen = openChangePassword();
		// An old password the server does not hold. The expected toast is the failure text
		// followed by the server's reason, and the screen stays open for another try.
		save(screen, "000000", NEW_PASSWORD);
		String tip = screen.getString(R.string.personal_changepwd_tip_failure) + ",原密码错误";
		AppHost.waitFor("the failure tip", () -> tip.equals(latestToast()));
		assertSame(screen, AppHost.top());
	}

	@Test
	public void withoutNetworkNothingIsSent() {
		Activity screen = openChangePassword();
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen's connectivity check fail before any request is
		// made.
		shadowOf(cm).setActiveNetworkInfo(null);
		Dialog before = ShadowDialog.getLatestDialog();
		save(screen, PASSWORD, NEW_PASSWORD);
		assertEquals(screen.getString(R.string.network_not_connected), latestToast());
		assertSame(screen, AppHost.run(0));
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	/** Logs in, opens the settings tab and taps the change-password row. */
	private Activity openChangePassword() {
		MainActivity main = loginToMain();
		main.findViewById(R.id.rb_mainactivity_setting).performClick();
		// settle lets the tab switch finish, so the change-password row exists before it is
		// tapped.
		AppHost.settle();
		main.findViewById(R.id.layout_changepwd).performClick();
		// waitFor's result is returned as the screen, the activity on top once the condition
		// holds.
		return AppHost.waitFor("the change-password screen", () -> AppHost.top() instanceof Personal_ChangePwdActivity);
	}

	/**
	 * Overwrites both fields on every call, so a case never inherits text typed by the one before,
	 * and then taps save.
	 */
	private static void save(Activity screen, String oldPwd, String newPwd) {
		((EditText) screen.findViewById(R.id.edit_oldpwd)).setText(oldPwd);
		((EditText) screen.findViewById(R.id.edit_newpwd)).setText(newPwd);
		screen.findViewById(R.id.btn_changepwd_save).performClick();
	}
}
