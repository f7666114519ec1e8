// Stand-in for the push service (cn.jpush.android.api.JPushInterface): the service and its SDK are not
// served, so this plain class keeps the members the app calls, remembers the alias it is given, and lets a
// test or a try deliver a notice to the app's receiver the way the service would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Set;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	/** int extra */
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	/** boolean extra */
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static String alias;
	private static int lastNotificationId;

	/** The service's own logging; nothing to switch here. */
	public static void setDebugMode(boolean debug) {
	}

	/** Nothing to start here; a second call changes nothing. */
	public static void init(Context context) {
	}

	/** Keeps the alias ("" clears it) and answers success on the main thread, as the service does. */
	public static void setAliasAndTags(Context context, String newAlias, Set<String> tags,
			TagAliasCallback callback) {
		synchronized (JPushInterface.class) {
			alias = newAlias;
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new AliasResult(callback, newAlias, tags));
		}
	}

	/** The alias last set ("" once cleared), null before any. */
	public static synchronized String getAlias() {
		return alias;
	}

	/**
	 * Delivers a notice as the service does once it has shown it: the NOTIFICATION_RECEIVED broadcast with a
	 * new notification id and the message's extras JSON, sent to the receivers the app declares for it.
	 * Returns the notification id (for {@link #openNotification}).
	 */
	public static int deliverNotification(Context context, String extra) {
		int id;
		synchronized (JPushInterface.class) {
			id = ++lastNotificationId;
		}
		sendToApp(context, ACTION_NOTIFICATION_RECEIVED, id, extra);
		return id;
	}

	/** The user tapped the notice: the NOTIFICATION_OPENED broadcast, sent like {@link #deliverNotification}. */
	public static void openNotification(Context context, int notificationId, String extra) {
		sendToApp(context, ACTION_NOTIFICATION_OPENED, notificationId, extra);
	}

	// Implicit broadcasts do not reach manifest receivers, so each receiver is named explicitly.
	private static void sendToApp(Context context, String action, int notificationId, String extra) {
		Intent intent = new Intent(action);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
		if (extra != null) {
			intent.putExtra(EXTRA_EXTRA, extra);
		}
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		for (ResolveInfo info : receivers) {
			Intent target = new Intent(intent);
			target.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			context.sendBroadcast(target);
		}
	}

	private static class AliasResult implements Runnable {
		private final TagAliasCallback callback;
		private final String alias;
		private final Set<String> tags;

		AliasResult(TagAliasCallback callback, String alias, Set<String> tags) {
			this.callback = callback;
			this.alias = alias;
			this.tags = tags;
		}

		public void run() {
			callback.gotResult(0, alias, tags);
		}
	}
}
