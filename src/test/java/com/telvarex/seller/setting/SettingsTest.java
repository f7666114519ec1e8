/*
 * Drives the settings tab of a logged-in main screen: the account and version it shows, the
 * upgrade check and its dots, downloading the upgrade file and handing it to the installer, the
 * about page and logout. Expected texts are read from stubs/backend-data.json through
 * startingData, the same data the backend replies from. One test writes a changed copy and points
 * the backend at it through the backend.data property before a reset. Download tests go through
 * upgradeDialog and then now, which mounts the SD card and creates /sdcard. The installer hand-off
 * is read from AppHost.others().
 */
package com.telvarex.seller.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvarex.seller.AppTestCase;
import com.telvarex.seller.R;
import com.telvarex.seller.home.ui.MainActivity;
import com.telvarex.seller.personal.ui.Personal_LoginActivity;
import com.telvarex.seller.setting.ui.Setting_AboutusActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;
import host.AppHost;

/** The settings tab: account, upgrade hint, check and download, about, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestCase {
	/** Where MainSettingFragment saves the upgrade file. */
	private static final File APK = new File("/sdcard/Higo/Higo-Seller.apk");

	/**
	 * Runs after every test, so a saved file never carries over. File.delete fails quietly on a
	 * folder that is not empty, so folders holding anything else stay.
	 */
	@After
	public void removeDownload() {
		APK.delete();
		APK.getParentFile().delete();
		APK.getParentFile().getParentFile().delete(); // /sdcard, when empty (the test makes it)
	}

	@Test
	public void tabShowsAccountVersionAndTheNewerVersionDots() {
		MainActivity main = loginToMain();
		// The tab's dot shows once the version check finds a newer version, before the tab is even
		// opened.
		AppHost.waitFor("the tab's dot", () -> main.findViewById(R.id.personal_point).getVisibility() == View.VISIBLE);
		openTab(main);
		assertEquals("当前账号: " + PHONE, text(main, R.id.tv_telephone));
		assertEquals("1.0", text(main, R.id.tv_version));
		// The upgrade row's dot comes from the same newer-version result as the tab's dot.
		AppHost.waitFor("the upgrade row's dot", () -> main.findViewById(R.id.iv_upgrade_hidepoint).getVisibility() == View.VISIBLE);
	}

	@Test
	public void notNewerVersionShowsNoDotAndCheckSaysLatest() throws IOException {
		JsonObject data = startingData();
		// An offered versionCode of 10 is expected here not to count as newer, so no dot shows and
		// the check reports the latest version.
		data.getAsJsonObject("upgrade").addProperty("versionCode", 10);
		File f = File.createTempFile("backend-data", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		// Set only around BackendServer.reset, so the changed data is loaded there and later
		// resets go back to the default file.
		System.setProperty("backend.data", f.getPath());
		BackendServer.reset();
		System.clearProperty("backend.data");

		MainActivity main = loginToMain();
		openTab(main);
		main.findViewById(R.id.layout_upgrade).performClick();
		String latest = main.getString(R.string.personal_upgrade_lastest);
		AppHost.waitFor("the latest-version toast", () -> latest.equals(latestToast()));
		assertEquals(View.GONE, main.findViewById(R.id.iv_upgrade_hidepoint).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.personal_point).getVisibility());
	}

	@Test
	public void checkShowsNewVersionThenNowDownloadsAndHandsTheAppToTheInstaller() throws IOException {
		MainActivity main = loginToMain();
		openTab(main);
		Dialog question = upgradeDialog(main);
		JsonObject upgrade = startingData().getAsJsonObject("upgrade");
		assertEquals(main.getString(R.string.personal_upgrade_remind), text(question, R.id.tv_title));
		// The message is the app name, the version, the release text, a line break, then the item
		// label and the description, all taken from the upgrade entry.
		assertEquals(main.getString(R.string.personal_upgrade_appname) + upgrade.get("version").getAsString()
				+ main.getString(R.string.personal_upgrade_release) + "\n" + main.getString(R.string.personal_upgrade_item)
				+ upgrade.get("desc").getAsString(), text(question, R.id.tv_message));

		// the device reads the downloaded file as this app signed by the installed app's key
		PackageManager pm = main.getPackageManager();
		// The same single signature is set on the installed package and on the archive info for
		// APK's path, so the downloaded file reads as this app with the same key.
		Signature key = new Signature("0a1b2c3d");
		shadowOf(pm).getInternalMutablePackageInfo(main.getPackageName()).signatures = new Signature[] { key };
		PackageInfo archive = new PackageInfo();
		archive.packageName = main.getPackageName();
		archive.signatures = new Signature[] { key };
		shadowOf(pm).setPackageArchiveInfo(APK.getAbsolutePath(), archive);

		ProgressDialog progress = now(question);
		// The download runs off the main thread. The installer intent shows up in others() after
		// it ends.
		AppHost.waitFor("the installer", () -> !AppHost.others().isEmpty());
		Intent install = AppHost.others().get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The intent views APK's path with the package-archive MIME type, which is how the
		// installer is asked to open a file.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(APK.getAbsolutePath(), install.getData().getPath());
		// The saved bytes equal the upgrade entry's file text, so the whole body was written.
		assertEquals(upgrade.get("file").getAsString(), new String(Files.readAllBytes(APK.toPath()), StandardCharsets.UTF_8));
		// Progress reaches 100 before the dialog closes.
		assertEquals(100, progress.getProgress());
		AppHost.waitFor("the progress dialog to close", () -> !progress.isShowing());
	}

	@Test
	public void downloadedFileThatIsNotThisAppIsRefusedAndTheDialogCloses() throws IOException {
		MainActivity main = loginToMain();
		openTab(main);
		// No archive info is set for APK's path here, so the file cannot be read as this app and
		// no installer intent is started.
		ProgressDialog progress = now(upgradeDialog(main));
		AppHost.waitFor("the progress dialog to close", () -> !progress.isShowing());
		// Waiting for the task's thread to end means a late installer start would already be in
		// others() before it is checked.
		AppHost.waitFor("the download task to end", () -> !downloadRuns());
		// The file is still saved in full. Only the hand-off is refused.
		assertEquals(startingData().getAsJsonObject("upgrade").get("file").getAsString(),
				new String(Files.readAllBytes(APK.toPath()), StandardCharsets.UTF_8));
		assertTrue(AppHost.others().isEmpty());
	}

	@Test
	public void failedDownloadClosesTheDialog() {
		MainActivity main = loginToMain();
		openTab(main);
		Dialog question = upgradeDialog(main);
		// With the server stopped the download fails. The dialog closes with the failure toast,
		// and no file is left at APK.
		BackendServer.stop();
		ProgressDialog progress = now(question);
		AppHost.waitFor("the progress dialog to close", () -> !progress.isShowing());
		assertEquals(main.getString(R.string.personal_upgrade_failure), latestToast());
		assertFalse(APK.exists());
		assertTrue(AppHost.others().isEmpty());
	}

	@Test
	public void withoutTheSaveFolderTheDialogClosesAndSaysSo() {
		MainActivity main = loginToMain();
		openTab(main);
		Dialog question = upgradeDialog(main);
		// A mounted state passes the SD card check, so the failure can only come from the missing
		// folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File("/sdcard").delete(); // the folder for /sdcard/Higo cannot be made
		question.findViewById(R.id.tv_confirm).performClick();
		AppHost.waitFor("the progress dialog", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Dialog progress = ShadowDialog.getLatestDialog();
		AppHost.waitFor("the progress dialog to close", () -> !progress.isShowing());
		assertEquals(main.getString(R.string.personal_upgrade_failure), latestToast());
	}

	@Test
	public void withoutSdCardNowSaysSoAndDownloadsNothing() {
		MainActivity main = loginToMain();
		openTab(main);
		Dialog question = upgradeDialog(main);
		// A removed card fails the check before any download. The question closes with the SD card
		// toast, and no progress dialog follows because the latest dialog is still the question.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		question.findViewById(R.id.tv_confirm).performClick();
		AppHost.settle();
		assertEquals(main.getString(R.string.personal_upgrade_sdcard), latestToast());
		assertFalse(question.isShowing());
		assertSame(question, ShadowDialog.getLatestDialog());
	}

	@Test
	public void withoutNetworkCheckAndAboutSayNoNetwork() {
		MainActivity main = loginToMain();
		openTab(main);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		String noNetwork = main.getString(R.string.network_not_connected);
		// The latest dialog staying the same shows the check never opened the new-version dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		main.findViewById(R.id.layout_upgrade).performClick();
		assertEquals(noNetwork, latestToast());
		assertSame(before, ShadowDialog.getLatestDialog());
		// Counting toasts shows the about tap added a toast of its own, rather than leaving the
		// one from the upgrade tap.
		int toasts = ShadowToast.shownToastCount();
		main.findViewById(R.id.layout_about).performClick();
		// main still on top shows the about screen was not opened.
		assertSame(main, AppHost.run(0));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(noNetwork, latestToast());
	}

	@Test
	public void aboutShowsTheServersText() throws IOException {
		MainActivity main = loginToMain();
		openTab(main);
		main.findViewById(R.id.layout_about).performClick();
		Activity about = AppHost.waitFor("the about screen", () -> AppHost.top() instanceof Setting_AboutusActivity);
		WebView web = (WebView) about.findViewById(R.id.aboutusWeb);
		// The page is filled through loadDataWithBaseURL. Its data must equal the about text in
		// the starting data.
		AppHost.waitFor("the about text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals(startingData().get("about").getAsString(), shadowOf(web).getLastLoadDataWithBaseURL().data);
		about.findViewById(R.id.iv_aboutus_exit).performClick();
		// The exit button finishes the about screen and brings main back on top.
		assertSame(main, AppHost.run(0));
	}

	@Test
	public void logoutAfterConfirmShowsLoginScreenAlsoOnNextStart() {
		MainActivity main = loginToMain();
		openTab(main);
		assertEquals("storeuser1", JPushInterface.getAlias());
		main.findViewById(R.id.layout_logout).performClick();
		Dialog confirm = waitForDialog("the logout question", R.id.tv_message);
		assertEquals(main.getString(R.string.personal_logout_confirm), text(confirm, R.id.tv_message));
		// Cancel only closes the question: no logging-out dialog follows and main stays on top.
		confirm.findViewById(R.id.tv_cancel).performClick();
		assertFalse(confirm.isShowing());
		assertSame(confirm, ShadowDialog.getLatestDialog()); // no "logging out" dialog
		assertSame(main, AppHost.run(0));

		main.findViewById(R.id.layout_logout).performClick();
		confirm = waitForDialog("the logout question", R.id.tv_message);
		confirm.findViewById(R.id.tv_confirm).performClick();
		AppHost.waitFor("the login screen", () -> AppHost.top() instanceof Personal_LoginActivity);
		assertTrue(BackendServer.received("users_logout"));
		SharedPreferences prefs = main.getSharedPreferences("personal", Context.MODE_PRIVATE);
		// After logout the phone key holds a fixed marker instead of a number, and the password
		// key is emptied, so the next start has nothing to log in with.
		assertEquals("com.seller.personal.logout", prefs.getString("personal_userphone_key", null));
		assertEquals("", prefs.getString("personal_userpwd_key", null));
		assertEquals("", JPushInterface.getAlias());
		assertTrue(main.isDestroyed());

		// A new start now opens the login screen.
		assertTrue(startApp() instanceof Personal_LoginActivity);
	}

	private static void openTab(MainActivity main) {
		main.findViewById(R.id.rb_mainactivity_setting).performClick();
		// settle lets the tab switch finish before the test reads the tab's views.
		AppHost.settle();
	}

	/** Taps "check for upgrade" and returns the new-version dialog. */
	private static Dialog upgradeDialog(MainActivity main) {
		main.findViewById(R.id.layout_upgrade).performClick();
		return waitForDialog("the new-version dialog", R.id.tv_message);
	}

	/** With the SD card in, taps "now" in the new-version dialog and returns the progress dialog. */
	private static ProgressDialog now(Dialog question) {
		// A mounted card and an existing /sdcard are the conditions for the save folder to be
		// made. withoutTheSaveFolderTheDialogClosesAndSaysSo follows the same steps but deletes
		// /sdcard.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File("/sdcard").mkdirs();
		question.findViewById(R.id.tv_confirm).performClick();
		AppHost.waitFor("the progress dialog", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		return (ProgressDialog) ShadowDialog.getLatestDialog();
	}

	private static Dialog waitForDialog(String what, int viewId) {
		// A dialog counts only once it is showing and contains viewId, so an earlier dialog still
		// on record is not mistaken for the new one.
		AppHost.waitFor(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(viewId) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Whether a thread still runs the fragment's download task. */
	private static boolean downloadRuns() {
		// Looks through every live thread's stack for a frame of a class whose name ends in
		// .ApkDownloadTask. The match goes by name only, so it works whatever package the task
		// lives in.
		for (StackTraceElement[] trace : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : trace) {
				if (e.getClassName().endsWith(".ApkDownloadTask")) {
					return true;
				}
			}
		}
		return false;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the file fresh on each call, relative to the working directory, so changes to the
	 * returned object never reach the backend.
	 */
	private static JsonObject startingData() throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend-data.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
	}
}
