package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telvarex.seller.R;
import com.telvarex.seller.home.ui.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Stand-in for the Android system that hosts this app: Robolectric is the host. It launches the
 * manifest's launcher activity (the manifest's application class is created first), runs the main
 * looper, starts each activity the app asks for (keeps the implicit ones, meant for other apps,
 * in others()), pauses the one below, finishes and destroys the
 * ones the app finishes, hands results back to the caller, and can save a screenshot of a screen.
 *
 * The start: {@code mvn -B test -Dtest=AppHost} starts the backend replacement, then the app, and
 * leaves a screenshot of each screen it reaches under target/screens. On a fresh install the app
 * shows its first-run guide; the start pages through it and taps its start button, as a first-run
 * user does, and so ends on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private static final List<Intent> requests = new ArrayList<Intent>();
	private static final List<Integer> requestCodes = new ArrayList<Integer>();
	/** What the app asked of other apps (installer, dialer): implicit intents, not hosted here. */
	private static final List<Intent> others = new ArrayList<Intent>();
	private static int shots;
	private static boolean shootEachScreen;
	/** Any activity of this run: the started-activity queue it reads is the process's one. */
	private static Activity anchor;

	@Test
	public void start() throws Exception {
		BackendServer.start();
		shootEachScreen = true;
		launch();
		Activity screen = null;
		while (top() != screen) {
			screen = top();
			if (screen instanceof GuideActivity) {
				passGuide(screen);
			}
			run(3000);
		}
	}

	/** As a first-run user does: pages through the guide (a screenshot of each page) and taps its start button. */
	private static void passGuide(Activity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			run(1000);
			screenshot(guide, guide.getClass().getSimpleName() + "-" + (page + 1));
		}
		guide.findViewById(R.id.iv_start).performClick();
	}

	/** Launches the launcher activity the manifest names, as the home screen does. */
	public static Activity launch() {
		stack.clear();
		requests.clear();
		requestCodes.clear();
		others.clear();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		start(intent, -1);
		return top();
	}

	/** The activity on top: the one the user sees. */
	public static Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The implicit intents the app started since launch() (for other apps' screens), oldest first. */
	public static List<Intent> others() {
		return others;
	}

	/** Runs the main looper for the given time (animations, delayed messages), then settles. */
	public static Activity run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
		return top();
	}

	/**
	 * Runs the main looper, and so the app's network replies, until the condition holds; fails
	 * after 20 s.
	 */
	public static Activity waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			settle();
			if (condition.getAsBoolean()) {
				return top();
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs what is due on the main looper, then starts the activities the app asked for and
	 * destroys the ones it finished, until nothing changes.
	 */
	public static void settle() {
		boolean changed = true;
		while (changed) {
			shadowOf(Looper.getMainLooper()).idle();
			changed = false;
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity activity = stack.get(i).get();
				if (activity.isFinishing()) {
					finish(i);
					changed = true;
				}
			}
			ShadowActivity.IntentForResult next = shadowOf(anchor).getNextStartedActivityForResult();
			if (next != null) {
				start(next.intent, next.requestCode);
				changed = true;
			}
		}
	}

	private static void start(Intent intent, int requestCode) {
		if (intent.getComponent() == null) {
			others.add(intent);
			return;
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
			c.setup();
			if (shootEachScreen) {
				screenshot(c.get(), type.getSimpleName());
			}
			anchor = c.get();
			stack.add(c);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		requests.add(intent);
		requestCodes.add(requestCode);
	}

	private static void finish(int index) {
		ActivityController<? extends Activity> controller = stack.remove(index);
		Intent request = requests.remove(index);
		int requestCode = requestCodes.remove(index);
		boolean wasTop = index == stack.size();
		if (wasTop && !stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			if (requestCode >= 0) {
				ShadowActivity child = shadowOf(controller.get());
				shadowOf(below.get()).receiveResult(request, child.getResultCode(), child.getResultIntent());
			}
			below.restart().start().resume().topActivityResumed(true);
			controller.pause().stop().destroy();
		} else {
			controller.pause().stop().destroy();
		}
	}

	/** Saves what the activity shows as target/screens/NN-name.png and returns the file. */
	public static File screenshot(Activity activity, String name) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return file;
	}
}
