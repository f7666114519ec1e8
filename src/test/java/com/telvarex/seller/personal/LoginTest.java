/*
 * Drives the login screen from a fresh start, then the main screen it opens. It covers the order
 * of the local checks, the refusal and success of seller_login, what is stored in the personal
 * preferences, and the push alias set for each account. It also covers recreating the main screen
 * and the double back press that closes it. No network is made by nulling the active network on
 * the shadow ConnectivityManager, and BackendServer.lastRequest shows whether anything was sent.
 * Each test starts with the push alias cleared.
 */
package com.telvarex.seller.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import cn.jpush.android.api.JPushInterface;

import com.telvarex.seller.AppTestCase;
import com.telvarex.seller.R;
import com.telvarex.seller.home.ui.MainActivity;
import com.telvarex.seller.order.OrderListsTest;
import com.telvarex.seller.order.ui.MainOrderFragment;
import com.telvarex.seller.util.AesCipher;
import com.telvarex.seller.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import host.AppHost;

/** The login screen: its checks, seller_login, the saved account; the main screen it opens, turned, and the double back that exits. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestCase {

	@Before
	public void clearPushAlias() {
		// Clears any alias left by an earlier test in the same process, so an alias assert proves
		// it was this test's login that set it.
		JPushInterface.setAliasAndTags(RuntimeEnvironment.getApplication(), null, null, null);
	}

	@Test
	public void loginSavesAccountSetsPushAliasAndOpensOrdersTab() {
		MainActivity main = loginToMain();
		assertEquals("登录成功", latestToast());
		assertEquals(PHONE, PrefsUtil.getString(main, "personal", "personal_userphone_key", ""));
		// The stored password must not contain the plain text, yet must decrypt through AesCipher
		// back to it.
		String stored = PrefsUtil.getString(main, "personal", "personal_userpwd_key", "");
		assertFalse(stored.contains(PASSWORD));
		assertEquals(PASSWORD, AesCipher.decrypt(stored));
		// storeuser1 is the alias for the account PHONE logs into.
		assertEquals("storeuser1", JPushInterface.getAlias());
		// After login the orders tab is selected and its container holds a MainOrderFragment.
		assertTrue(((RadioButton) main.findViewById(R.id.rb_mainactivity_order)).isChecked());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.rl_mainactivity_order) instanceof MainOrderFragment);
	}

	@Test
	public void checksAskForPhoneThenPasswordThenLengthAndSendNothing() {
		Activity screen = startApp();
		// login returns the screen left on top. With an empty phone it is the same login screen.
		assertSame(screen, login(screen, "", PASSWORD));
		assertEquals("请输入手机号码", latestToast());
		// Each call fixes only the input refused before it, so the three toasts come in the
		// screen's check order: phone, password, then a length under six.
		login(screen, PHONE, "");
		assertEquals("请输入密码", latestToast());
		login(screen, PHONE, "12345");
		assertEquals("密码不能少于6位", latestToast());
		assertSame(screen, AppHost.top());
		// None of the three refusals reached the server.
		assertNull(BackendServer.lastRequest());
	}

	@Test
	public void refusedLoginSaysWhyThenSecondAccountLogsIn() {
		Activity screen = startApp();
		// Second account with a password the server refuses. The screen stays on top, and the
		// loading dialog must be closed again.
		login(screen, "13900000000", PASSWORD);
		AppHost.waitFor("the refusal", () -> "登录失败-用户名或密码错误".equals(latestToast()));
		assertSame(screen, AppHost.top());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The same phone with its own password logs in, and both the stored phone and the alias
		// switch to the second account.
		login(screen, "13900000000", "654321");
		MainActivity main = (MainActivity) AppHost.waitFor("the main screen", () -> AppHost.top() instanceof MainActivity);
		assertEquals("13900000000", PrefsUtil.getString(main, "personal", "personal_userphone_key", ""));
		assertEquals("storeuser2", JPushInterface.getAlias());
	}

	@Test
	public void withoutNetworkLoginSaysSoAndSendsNothing() {
		Activity screen = startApp();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes login refuse before any request is sent.
		shadowOf(cm).setActiveNetworkInfo(null);
		login(screen, PHONE, PASSWORD);
		assertEquals(screen.getString(R.string.network_not_connected), latestToast());
		assertSame(screen, AppHost.top());
		assertNull(BackendServer.lastRequest());
	}

	@Test
	public void turnedMainScreenKeepsItsTabWithOneFragmentEach() {
		// Starts with the orders tab loaded, then switches to settings, so recreation has to
		// restore a tab other than the one login selects.
		MainActivity main = OrderListsTest.ordersTab(loginToMain());
		main.findViewById(R.id.rb_mainactivity_setting).performClick();
		AppHost.settle();
		// recreate plays the turned screen. run(1000) lets the new instance come up and returns
		// it.
		main.recreate();
		MainActivity turned = (MainActivity) AppHost.run(1000);
		assertTrue(((RadioButton) turned.findViewById(R.id.rb_mainactivity_setting)).isChecked());
		ViewGroup orders = (ViewGroup) turned.findViewById(R.id.rl_mainactivity_order);
		// A single child in the orders container means the restored fragment was not added a
		// second time. It stays hidden while the settings fragment shows.
		assertEquals(1, orders.getChildCount());
		assertEquals(View.GONE, orders.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, ((ViewGroup) turned.findViewById(R.id.rl_mainactivity_setting)).getChildAt(0).getVisibility());
	}

	@Test
	public void backTwiceWithinTwoSecondsOnMainExits() {
		// the user sees the orders first: a list reply after the exit would reach a closed screen
		MainActivity main = OrderListsTest.ordersTab(loginToMain());
		// The first press only shows the exit tip.
		pressBack(main);
		assertEquals(main.getString(R.string.back_exit_tips), latestToast());
		// 2.5 s is beyond the two-second window, so the next press starts a new pair and the
		// screen stays.
		AppHost.run(2500);
		pressBack(main);
		AppHost.run(1000);
		assertSame(main, AppHost.top());
		// This press comes within a second of the last one, so the main screen finishes and
		// nothing is left on top.
		pressBack(main);
		AppHost.settle();
		assertNull(AppHost.top());
	}
}
