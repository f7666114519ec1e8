/*
 * Shows the first-launch guide as a ViewPager of three inflated layouts. Pages appear in list
 * order, so guide_three is the last page and carries the start button that ViewPagerAdapter wires
 * up.
 */
package com.telvarex.seller.home.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.telvarex.seller.R;
import com.telvarex.seller.BaseActivity;
import com.telvarex.seller.home.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	private List guideViews;

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		guideViews = new ArrayList<>();
		// Views are inflated without a parent; the adapter attaches each one to the pager when
		// that page is instantiated.
		guideViews.add(inflater.inflate(R.layout.guide_one, null));
		guideViews.add(inflater.inflate(R.layout.guide_two, null));
		guideViews.add(inflater.inflate(R.layout.guide_three, null));
		adapter = new ViewPagerAdapter(guideViews, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		// The page-change callbacks below are all empty, so registering this listener has no
		// visible effect.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		// Must follow setContentView, because initViews looks up R.id.viewpager in the inflated
		// layout.
		initViews();
	}
}
