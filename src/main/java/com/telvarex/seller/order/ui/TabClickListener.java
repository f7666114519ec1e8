/*
 * Moves the order pager to the tab index fixed at construction.
 */
package com.telvarex.seller.order.ui;

import android.view.View;

/**
 * 标签被点击时的监听器
 * 
 */
public class TabClickListener implements View.OnClickListener {

	private int tabIndex = 0;
	final MainOrderFragment fragment;

	public TabClickListener(MainOrderFragment fragment, int tabIndex) {
		this.fragment = fragment;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		// setCurrentItem runs before currentTab is reassigned, so the page-change listener,
		// notified during this call, can still read the previous tab for its indicator animation.
		fragment.viewPager.setCurrentItem(tabIndex);
		fragment.currentTab = tabIndex;
		fragment.updateHeadText(fragment.currentTab);
	}
}
