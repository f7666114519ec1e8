/*
 * Robolectric tests of start-up. A first launch shows the splash, then the three-page guide, whose
 * start button leads to login. A welcome image in the cache's welcomeback folder becomes the
 * splash background only while its file name's date range covers the current date. A saved account
 * logs in again on the next start, or falls back to login with the phone filled in.
 */
package com.telvarex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.telvarex.seller.home.ui.GuideActivity;
import com.telvarex.seller.home.ui.MainActivity;
import com.telvarex.seller.personal.ui.Personal_LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import host.AppHost;

/** The splash, the first-run guide and the auto-login of the next start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestCase {

	@Test
	public void freshInstallShowsSplashThenGuideWhoseStartButtonOpensLogin() {
		long start = SystemClock.uptimeMillis();
		assertTrue(AppHost.launch() instanceof AppStart);
		Activity guide = AppHost.run(0);
		assertEquals(GuideActivity.class, guide.getClass());
		// The guide appears only once at least 2000 ms have passed on the clock since launch.
		assertTrue(SystemClock.uptimeMillis() - start >= 2000); // after the fade
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// The start button sits on the last of the three pages, so the pager moves to index 2 and
		// its page change runs before the click.
		pager.setCurrentItem(2);
		AppHost.run(1000);
		guide.findViewById(R.id.iv_start).performClick();
		AppHost.settle();
		assertEquals(Personal_LoginActivity.class, AppHost.top().getClass());

		// The guide is shown once only
		AppHost.launch();
		// This time the splash goes straight to login, because the guide's start button marked the
		// guide as seen.
		assertEquals(Personal_LoginActivity.class, AppHost.run(2500).getClass());
	}

	@Test
	public void welcomeImageBecomesSplashBackgroundWithinItsDates() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "welcomeback");
		dir.mkdirs();
		// The range 20000101-20000131 has ended, so the splash keeps its colour background; once
		// renamed to end at 29991231, the range covers the present and the image is used.
		File image = new File(dir, "20000101-20000131.png");
		FileOutputStream out = new FileOutputStream(image);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Activity splash = AppHost.launch();
		assertTrue(splash.findViewById(R.id.app_start_view).getBackground() instanceof ColorDrawable);

		assertTrue(image.renameTo(new File(dir, "20000101-29991231.png")));
		splash = AppHost.launch();
		assertTrue(splash.findViewById(R.id.app_start_view).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void welcomeImageInASubfolderCountsAndAFileInPlaceOfTheFolderIsPassedOver() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "welcomeback");
		File image = new File(dir, "spring/20000101-29991231.png");
		image.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(image);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Activity splash = AppHost.launch();
		assertTrue(splash.findViewById(R.id.app_start_view).getBackground() instanceof BitmapDrawable);

		// A plain file in place of the folder leaves no image to find, and the splash falls back
		// to its colour background instead of failing.
		assertTrue(image.delete() && image.getParentFile().delete() && dir.delete() && dir.createNewFile());
		splash = AppHost.launch();
		assertTrue(splash.findViewById(R.id.app_start_view).getBackground() instanceof ColorDrawable);
	}

	@Test
	public void nextStartLogsInWithTheSavedAccount() {
		// The first login saves the account. The next launch shows the loading dialog with the
		// auto-login tip, reaches the main screen, toasts success, closes the dialog and destroys
		// the splash.
		login(startApp(), "13900000000", "654321");
		AppHost.waitFor("the main screen", () -> AppHost.top() instanceof MainActivity);

		AppStart splash = (AppStart) AppHost.launch();
		assertEquals("自动登录中", ((TextView) splash.loadingDialog.findViewById(R.id.tipTextView)).getText().toString());
		assertTrue(ShadowDialog.getShownDialogs().contains(splash.loadingDialog));
		AppHost.waitFor("the main screen", () -> AppHost.top() instanceof MainActivity);
		assertEquals("自动登录成功", latestToast());
		assertFalse(splash.loadingDialog.isShowing());
		assertTrue(splash.isDestroyed());
	}

	@Test
	public void nextStartOpensLoginWithThePhoneWhenServerAsksToLogInAgain() {
		loginToMain();
		// The backend answers the next seller_login with code 338 and this text; the app puts the
		// text in its failure toast and opens login with the saved phone.
		BackendServer.answerNext("seller_login", 338, "登录已失效，请重新登录");

		AppHost.launch();
		Activity login = AppHost.waitFor("the login screen", () -> AppHost.top() instanceof Personal_LoginActivity);
		assertEquals("自动登录失败-登录已失效，请重新登录", latestToast());
		assertEquals(PHONE, ((EditText) login.findViewById(R.id.edit_login_phone)).getText().toString());
	}
}
