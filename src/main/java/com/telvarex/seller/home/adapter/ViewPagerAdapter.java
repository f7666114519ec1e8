/*
 * Supplies ViewPager pages for the guide screen from a list of already inflated views, adding and
 * removing them on the pager as it asks. The page object returned for each position is the view
 * itself, which isViewFromObject relies on. When the last page is instantiated it wires the start
 * button to StartButtonListener, which calls back into markFirstLaunchDone and then
 * startLoginActivity.
 */
package com.telvarex.seller.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.telvarex.seller.R;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.personal.ui.Personal_LoginActivity;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List views;
	private Activity activity;
	private AppContext appContext;

	public ViewPagerAdapter(List views, Activity activity) {
		this.views = views;
		this.activity = activity;
		// Cast needs the application object to be an AppContext; any other Application class
		// throws ClassCastException here.
		appContext = (AppContext) activity.getApplicationContext();
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) views.get(position));

	}

	/**
	 * finish() takes the guide screen off the back stack, so Back from login doesn't return to it.
	 */
	final void startLoginActivity() {
		Intent intent = new Intent(activity, Personal_LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Sets isFirstIn to false in the private "first_pref" file; commit() writes synchronously, so
	 * the flag is stored before startLoginActivity runs.
	 */
	final void markFirstLaunchDone() {
		SharedPreferences preferences = activity.getSharedPreferences(
				"first_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public int getCount() {
		// A null list yields zero pages instead of a NullPointerException.
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) views.get(position), 0);

		// The last guide page carries the start button
		if (position == views.size() - 1) {
			// The lookup runs on the whole pager after addView, so the last page's button is
			// already attached when it is searched for.
			Button startButton = (Button) view
					.findViewById(R.id.iv_start);
			startButton.setOnClickListener(new StartButtonListener(
					this));
		}
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity holds because instantiateItem returns the same View object it added.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the adapter keeps no state across pager save and restore.
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}
}
