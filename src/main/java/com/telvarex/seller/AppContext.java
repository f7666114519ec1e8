/*
 * Application object that sets up process-wide services at startup: the image loader, the JPush
 * SDK, the user's push alias and a crash handler. It then exposes itself through the static
 * instance. Alias changes go as message 1001 to AliasHandler, which calls JPush with
 * AliasCallback. The callback retries timeouts through the same handler, so all three share this
 * class's two alias fields. getScreenWidth needs onCreate to have stored the display first.
 */
package com.telvarex.seller;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.LogUtils;
import com.telvarex.seller.util.PrefsUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class AppContext extends Application {
	public static AppContext instance;
	private Display display;
	final Handler aliasHandler = new AliasHandler(this);
	final TagAliasCallback aliasCallback = new AliasCallback(this);

	/**
	 * Disk cache file names are MD5 hashes of the image URIs, and the cache is capped at 50 MB in
	 * total. LIFO order makes the most recently queued image load first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	private void initJPush() {
		JPushInterface.setDebugMode(LogUtils.isDebugEnabled());
		JPushInterface.init(this);
	}

	public PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			PackageManager pm = getPackageManager();
			pi = pm.getPackageInfo(getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);

		}
		// When the package lookup fails, an empty PackageInfo is returned instead of null, so
		// callers such as the crash report can read its fields without a null check.
		if (pi == null) {
			pi = new PackageInfo();
		}
		return pi;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ((ni != null) && ni.isConnectedOrConnecting());
	}

	/**
	 * Throws NullPointerException if called before onCreate has stored the default display.
	 */
	public int getScreenWidth() {
		return this.display.getWidth();
	}

	/**
	 * The saved user id defaults to -1, meaning no user, and then nothing is sent. For id 42 the
	 * alias is storeuser42, which is queued only if CommonUtils accepts it as a username.
	 */
	public void setUserAlias() {
		int userId = PrefsUtil.getInt(this, "personal",
				"personal_userid_key", -1);
		if (userId != -1) {
			String alias = "storeuser" + userId;
			LogUtils.debug("devuser", "alias==" + alias);
			if (!TextUtils.isEmpty(alias) && CommonUtils.isValidUsername(alias)) {
				Message msg = this.aliasHandler.obtainMessage(1001, alias);
				this.aliasHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Queues an empty alias through the same 1001 path, so JPush receives an empty string in place
	 * of the user's alias.
	 */
	public void clearAlias() {
		Message msg = this.aliasHandler.obtainMessage(1001, "");
		this.aliasHandler.sendMessage(msg);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
		// instance is set after the image loader starts but before the alias is queued. The crash
		// handler is installed last, and CrashHandler keeps whatever default handler existed
		// before so it can fall back to it.
		instance = this;
		initJPush();
		setUserAlias();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		this.display = wm.getDefaultDisplay();
		// 设置全局异常捕获
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.create());
	}

}
