/*
 * Splash screen that fades its view in from 30% to full opacity over 2 seconds and then routes the
 * user. When the fade ends, StartAnimationListener calls onAutoLoginAnimationEnd, which runs
 * autoLogin. With no saved phone it opens the guide on first launch or the login screen otherwise,
 * and a saved phone equal to the logout marker also opens login. Any other saved phone shows a
 * loading dialog and starts a login whose result AutoLoginHandler receives as message 88.
 */
package com.telvarex.seller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.telvarex.seller.R;
import com.telvarex.seller.common.LoadingDialog;
import com.telvarex.seller.home.ui.GuideActivity;
import com.telvarex.seller.personal.helper.PersonalUtils;
import com.telvarex.seller.personal.ui.Personal_LoginActivity;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.FileUtils;
import com.telvarex.seller.util.PrefsUtil;

import java.io.File;
import java.util.List;

/**
 * 闪屏
 * <p/>
 * <p>显示启动图片
 * <p>在2s后检查是否已保存登录用户信息
 * <p>若已保存，则自动登录，否则启动登录页面
 * <p/>
 */
public class AppStart extends BaseActivity {

	/**
	 * Created on first use in autoLogin and dismissed by AutoLoginHandler when the login result
	 * arrives.
	 */
	LoadingDialog loadingDialog;
	final AppContext appContext = (AppContext) this.getApplication();
	/**
	 * Returned by PersonalUtils.requestLogin and handed on by AutoLoginHandler along with the
	 * login result.
	 */
	String rawPassword;
	private Handler loginHandler = new AutoLoginHandler(this);

	final void onAutoLoginAnimationEnd() {
		this.autoLogin();
	}

	/**
	 * Only the first file the cache directory lists is used. A name like 100-200.png gives the
	 * range 100 to 200, and the image becomes the background only when the current date number
	 * lies in that range, ends included.
	 */
	private void setWelcomeBackground(LinearLayout container) {
		String cacheDir = FileUtils.createCacheDir(this, "welcomeback");
		List<File> fileList = FileUtils.listFiles(cacheDir);
		if (!fileList.isEmpty()) {
			File file = fileList.get(0);
			long[] times = this.parseTimeRange(file.getName());
			long current = CommonUtils.getCurrentDateNumber();
			if (current >= times[0] && current <= times[1]) {
				container.setBackgroundDrawable(Drawable
						.createFromPath(file.getAbsolutePath()));
			}
		}
	}

	/**
	 * Takes the text before the first dot and splits it on hyphens, and one number gives a range
	 * of just that value, so 300.png yields {300, 300}. A name with no dot or a non-numeric part
	 * throws inside the try, and the exception is swallowed. The array then keeps zeros for
	 * whatever was not yet parsed.
	 */
	private long[] parseTimeRange(String fileName) {
		long[] times = new long[2];
		try {
			String name = fileName.substring(0, fileName.indexOf("."));
			String[] parts = name.split("-");
			for (int i = 0; i < parts.length; i++)
				;
			times[0] = Long.parseLong(parts[0]);
			if (parts.length >= 2) {
				times[1] = Long.parseLong(parts[1]);
			} else
				times[1] = times[0];
		} catch (Exception e) {
		}
		return times;
	}

	private void autoLogin() {
		if (PersonalUtils.hasSavedPhone(this)) {
			String savedPhone = PrefsUtil
					.getString(getApplicationContext(),
							"personal",
							"personal_userphone_key", "");
			// A saved phone equal to this marker string means the user logged out, so auto-login
			// is skipped.
			if ("com.seller.personal.logout".equalsIgnoreCase(savedPhone)) {
				Intent intent = new Intent(this, Personal_LoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				// 加载中提示
				if (this.loadingDialog == null) {
					this.loadingDialog = LoadingDialog.createDialog(this);
				}
				this.loadingDialog.setTip("自动登录中");
				this.loadingDialog.show();
				// 88 is the message code AutoLoginHandler acts on; the password returned here is
				// kept for that handler.
				this.rawPassword = PersonalUtils.requestLogin(this,
						this.loginHandler, 88);
			}
		} else {
			Intent intent = new Intent(this, Personal_LoginActivity.class);
			// 首次启动先显示引导页
			if (getSharedPreferences("first_pref", MODE_PRIVATE).getBoolean("isFirstIn", true))
				intent.setClass(this, GuideActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.start, null);
		setWelcomeBackground((LinearLayout) view
				.findViewById(R.id.app_start_view));
		setContentView(view);

		AlphaAnimation aa = new AlphaAnimation(0.3F, 1.0F);
		aa.setDuration(2000L);
		view.startAnimation(aa);
		aa.setAnimationListener(new StartAnimationListener(this));
	}

}
