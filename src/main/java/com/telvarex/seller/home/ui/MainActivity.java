/*
 * Hosts the seller's main screen: three radio-button tabs for orders, shop and settings, each
 * backed by a fragment in its own container through PagingFragmentActivity. onCreate builds views
 * and fragments, initialises JPush, registers NoticePointReceiver for push and upgrade broadcasts
 * and starts UpgradeCheckThread, whose broadcast the receiver turns into a visible dot. Tab clicks
 * and state restore both go through selectTab, which switches the fragment first and then syncs
 * the radio buttons to the new current index.
 */
package com.telvarex.seller.home.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.telvarex.seller.R;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.common.BackPressHandler;
import com.telvarex.seller.order.ui.MainOrderFragment;
import com.telvarex.seller.setting.ui.MainSettingFragment;
import com.telvarex.seller.setting.update.UpdateChecker;
import com.telvarex.seller.shop.ui.MainShopFragment;
import com.telvarex.seller.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends PagingFragmentActivity implements
		View.OnClickListener {

	private RelativeLayout mainLayout;
	private RadioButton orderTab;
	private RadioButton shopTab;
	private RadioButton settingTab;

	private MainOrderFragment orderFragment;
	private MainShopFragment shopFragment;
	private MainSettingFragment settingFragment;
	private List fragments;
	private List fragmentIds;

	private BackPressHandler keyHandler;
	private boolean firstFocus = true;
	private final long exitIntervalMillis = 2000;
	/**
	 * Package-private so NoticePointReceiver can make these dots visible directly.
	 */
	ImageView orderPoint;
	ImageView personalPoint;

	/**
	 * Read by UpgradeCheckThread from its own thread; it is set in initFragments, which runs
	 * before checkUpgrade starts that thread.
	 */
	UpdateChecker upgradeChecker;
	private NoticePointReceiver noticeReceiver;

	private void initViews() {
		mainLayout = (RelativeLayout) findViewById(R.id.rl_mainactivity_main);
		orderTab = (RadioButton) findViewById(R.id.rb_mainactivity_order);
		shopTab = (RadioButton) findViewById(R.id.rb_mainactivity_shop);
		settingTab = (RadioButton) findViewById(R.id.rb_mainactivity_setting);

		orderTab.setOnClickListener(this);
		settingTab.setOnClickListener(this);
		shopTab.setOnClickListener(this);

		orderPoint = (ImageView) findViewById(R.id.order_point);
		personalPoint = (ImageView) findViewById(R.id.personal_point);

		initFragments();
	}

	private void initFragments() {
		orderFragment = new MainOrderFragment();
		shopFragment = new MainShopFragment();
		settingFragment = new MainSettingFragment();

		// fragments and fragmentIds are parallel: entry i goes into container i, so both lists
		// must keep the same order and length.
		fragments = new ArrayList();
		fragments.add(orderFragment);
		fragments.add(shopFragment);
		fragments.add(settingFragment);
		fragmentIds = new ArrayList();
		fragmentIds.add(R.id.rl_mainactivity_order);
		fragmentIds.add(R.id.rl_mainactivity_shop);
		fragmentIds.add(R.id.rl_mainactivity_setting);
		setFragments(fragments);
		setFragmentIds(fragmentIds);
		// Adds the order fragment and sets the current index to 0 before updateTabState reads it.
		showFragment(0);
		updateTabState();

		// Must exist before checkUpgrade in onCreate, since the thread dereferences it at once.
		upgradeChecker = new UpdateChecker(this);
	}

	/**
	 * Order matters: updateTabState reads the index that switchFragment has just set.
	 */
	public void selectTab(int index) {
		switchFragment(index);
		updateTabState();
	}

	/**
	 * Exactly one button ends up checked for indices 0 to 2; any other index leaves the buttons
	 * unchanged.
	 */
	private void updateTabState() {
		switch (getCurrentIndex()) {
		case 0:
			orderTab.setChecked(true);
			shopTab.setChecked(false);
			settingTab.setChecked(false);
			break;
		case 1:
			shopTab.setChecked(true);
			orderTab.setChecked(false);
			settingTab.setChecked(false);
			break;
		case 2:
			settingTab.setChecked(true);
			orderTab.setChecked(false);
			shopTab.setChecked(false);
			break;
		default:
			break;
		}
	}

	private void initJPush() {
		JPushInterface.init(getApplicationContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		AppContext appContext = (AppContext) getApplication();
		// initViews must precede registerNoticeReceiver and checkUpgrade, because the receiver
		// uses the dot views and the thread uses upgradeChecker.
		initViews();
		initJPush();
		appContext.setUserAlias();
		keyHandler = new BackPressHandler(this);
		registerNoticeReceiver();
		checkUpgrade();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// initFragments makes the tabs' fragments anew, so the fragment manager must not restore
		// the old ones over them; the tab shown comes back in onRestoreInstanceState.
		outState.remove("android:support:fragments");
		outState.putInt("main_tab_index", getCurrentIndex());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt returns 0 when the key is absent, so restoring falls back to the order tab.
		selectTab(savedInstanceState.getInt("main_tab_index"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The handler's return value decides whether the back key counts as consumed; other
			// keys take the default path.
			return keyHandler.handleBackKey(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Button ids map to indices 0, 1 and 2, matching the order of the fragments list.
		switch (v.getId()) {
		case R.id.rb_mainactivity_order:
			selectTab(0);
			break;
		case R.id.rb_mainactivity_shop:
			selectTab(1);
			break;
		case R.id.rb_mainactivity_setting:
			selectTab(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.debug("jsmith", "Seller==MainActivity==onResume()");
	}

	private void checkUpgrade() {
		// The update check runs on a separate thread, so onCreate doesn't wait for it.
		new UpgradeCheckThread(this).start();
	}

	private void registerNoticeReceiver() {
		noticeReceiver = new NoticePointReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("UPGRADE_NOTIFICATION");
		filter.addAction("PUSH_NOTIFICATION");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(noticeReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Skips unregistering when onCreate ended before the receiver was created, which would
		// otherwise throw IllegalArgumentException.
		if (noticeReceiver != null) {
			unregisterReceiver(noticeReceiver);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (firstFocus) {
			firstFocus = false;
		}
	}

}
