package com.telvarex.seller.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Process;
import android.widget.TextView;

import com.telvarex.seller.AppStart;
import com.telvarex.seller.AppTestCase;
import com.telvarex.seller.R;
import com.telvarex.seller.home.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.AppHost;

/** An uncaught exception in the running app is mailed as a crash report, then the app restarts. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest extends AppTestCase {

	@Test
	public void uncaughtExceptionIsMailedThenTheAppRestarts() throws Exception {
		MailServer smtp = new MailServer("smtp.mailhost.example", "reporter@mailhost.example", "MAIL_PASSWORD");
		try {
			MainActivity main = loginToMain();
			// As the runtime does with an exception no code catches.
			Throwable crash = new IllegalStateException("boom in the order list");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

			// The report runs on the app's own threads (dialog, mail, exit); the main looper stays
			// still until it ends, so that the closed screens are destroyed after the dialog is gone.
			String error = main.getString(R.string.app_error_message);
			awaitOffMain("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof LoadingDialog
					&& error.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tipTextView)).getText().toString()));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertSame(main, ((ContextWrapper) dialog.getContext()).getBaseContext());
			awaitOffMain("the end of the report", () -> ShadowProcess.wasKilled(Process.myPid()) && !dialog.isShowing());

			// The report went out at once (the dialog has no buttons), as one mail with the trace.
			assertEquals(1, smtp.messages().size());
			String mail = smtp.messages().get(0);
			assertTrue(mail.contains("\nFrom: reporter@mailhost.example\r\n"));
			assertTrue(mail.contains("\nTo: app_error@mailhost.example\r\n"));
			String body = mail.substring(mail.indexOf("\r\n\r\n"));
			assertTrue(body.contains("Exception: boom in the order list"));
			assertTrue(body.contains(crash.getStackTrace()[0].toString()));

			// Then every screen closed and the restart of the app is scheduled.
			AppHost.settle();
			assertNull(AppHost.top());
			AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
			ShadowAlarmManager.ScheduledAlarm restart = shadowOf(alarms).peekNextScheduledAlarm();
			assertEquals(AlarmManager.RTC, restart.type);
			assertEquals(AppStart.class.getName(),
					shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
		} finally {
			smtp.stop();
		}
	}

	/** Waits (20 s at most) for the app's other threads to bring the condition about. */
	private static void awaitOffMain(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/**
	 * GreenMail on the address the mail host's name resolves to, port 25, with the account the
	 * app logs in with. A mail server is another process: it gets its own class loader with its
	 * own javax.mail, so that it does not share the app's default mail session (JavaMail refuses
	 * a second user of that session).
	 */
	static final class MailServer {
		private final ClassLoader loader;
		private final Object greenMail;

		MailServer(String host, String user, String password) throws Exception {
			List<URL> jars = new ArrayList<URL>();
			for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
				String name = new File(entry).getName();
				if (name.matches("(greenmail|jakarta\\.mail|jakarta\\.activation|slf4j-api)-[0-9.]+\\.jar")) {
					jars.add(new File(entry).toURI().toURL());
				}
			}
			loader = new URLClassLoader(jars.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
			Class<?> setup = loader.loadClass("com.icegreen.greenmail.util.ServerSetup");
			greenMail = loader.loadClass("com.icegreen.greenmail.util.GreenMail").getConstructor(setup)
					.newInstance(setup.getConstructor(int.class, String.class, String.class)
							.newInstance(25, InetAddress.getByName(host).getHostAddress(), "smtp"));
			greenMail.getClass().getMethod("setUser", String.class, String.class, String.class)
					.invoke(greenMail, user, user, password);
			// Its threads look up mail providers through their context class loader: its own.
			Thread self = Thread.currentThread();
			ClassLoader before = self.getContextClassLoader();
			self.setContextClassLoader(loader);
			try {
				greenMail.getClass().getMethod("start").invoke(greenMail);
			} finally {
				self.setContextClassLoader(before);
			}
		}

		/** Each received message as its whole text: headers, a blank line, the body. */
		List<String> messages() {
			try {
				Method whole = loader.loadClass("com.icegreen.greenmail.util.GreenMailUtil")
						.getMethod("getWholeMessage", loader.loadClass("javax.mail.Part"));
				List<String> texts = new ArrayList<String>();
				for (Object m : (Object[]) greenMail.getClass().getMethod("getReceivedMessages").invoke(greenMail)) {
					texts.add((String) whole.invoke(null, m));
				}
				return texts;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}

		void stop() throws Exception {
			greenMail.getClass().getMethod("stop").invoke(greenMail);
		}
	}
}
