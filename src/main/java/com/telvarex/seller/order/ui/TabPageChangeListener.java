/*
 * Reacts to the order pager changing page by recoloring the tab labels and sliding the underline
 * image from the previous tab's position to the new one. The previous tab is read from
 * fragment.currentTab, which both this listener and TabClickListener write. The horizontal offsets
 * for tabs 0 to 3 are 0, tabWidth, secondTabOffset and thirdTabOffset.
 */
package com.telvarex.seller.order.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.telvarex.seller.R;

/**
 * 监听页面切换动画
 * 
 */
/* package */class TabPageChangeListener implements OnPageChangeListener {

	final MainOrderFragment fragment;
	/* package */ TabPageChangeListener (MainOrderFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Every label is reset to gray before the selected one turns red, so only one tab is
		// highlighted at a time.
		for(TextView textView:fragment.tabViews){
			textView.setTextColor(fragment.resources.getColor(R.color.light_gray_color));
		}
		fragment.tabViews.get(position).setTextColor(fragment.resources.getColor(R.color.light_red));
		Animation animation = null;
		switch (position) {
		case 0:// 滚动到第一页

			// For example, going from tab 2 back to tab 0 slides the line from secondTabOffset to
			// 0.
			if (fragment.currentTab == 1) {
				animation = new TranslateAnimation(fragment.tabWidth, 0, 0, 0);
			} else if (fragment.currentTab == 2) {
				animation = new TranslateAnimation(fragment.secondTabOffset, 0, 0, 0);
			} else if (fragment.currentTab == 3) {
				animation = new TranslateAnimation(fragment.thirdTabOffset, 0, 0, 0);
			}

			break;
		case 1:// 滚动到第2页

			if (fragment.currentTab == 0) {
				animation = new TranslateAnimation(0, fragment.tabWidth, 0, 0);
			} else if (fragment.currentTab == 2) {
				animation = new TranslateAnimation(fragment.secondTabOffset, fragment.tabWidth, 0, 0);
			} else if (fragment.currentTab == 3) {
				animation = new TranslateAnimation(fragment.thirdTabOffset, fragment.tabWidth, 0, 0);
			}

			break;
		case 2:// 滚动到第3页

			if (fragment.currentTab == 0) {
				animation = new TranslateAnimation(0, fragment.secondTabOffset, 0, 0);
			} else if (fragment.currentTab == 1) {
				animation = new TranslateAnimation(fragment.tabWidth, fragment.secondTabOffset, 0, 0);
			} else if (fragment.currentTab == 3) {
				animation = new TranslateAnimation(fragment.thirdTabOffset, fragment.secondTabOffset, 0, 0);
			}

			break;
		case 3:

			if (fragment.currentTab == 0) {
				animation = new TranslateAnimation(0, fragment.thirdTabOffset, 0, 0);
			} else if (fragment.currentTab == 1) {
				animation = new TranslateAnimation(fragment.tabWidth, fragment.thirdTabOffset, 0, 0);
			} else if (fragment.currentTab == 2) {
				animation = new TranslateAnimation(fragment.secondTabOffset, fragment.thirdTabOffset, 0, 0);
			}

			break;

		}
		// fillAfter keeps the line at its end offset after the 200 ms slide. Without it the image
		// would snap back to its layout position, which is why the start offset comes from
		// currentTab rather than from where the view sits.
		animation.setFillAfter(true);
		animation.setDuration(200);
		fragment.bottomLineImage.startAnimation(animation);
		// Storing the new position last makes it the starting point of the next transition.
		fragment.currentTab = position;
		fragment.updateHeadText(fragment.currentTab);

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
