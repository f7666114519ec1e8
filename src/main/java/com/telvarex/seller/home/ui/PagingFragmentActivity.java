/*
 * Base activity that shows one fragment per container, using two parallel lists: fragments and the
 * container ids they go into. Subclasses must call setFragments and setFragmentIds after
 * super.onCreate, which resets both lists, then showFragment for the first tab, and switchFragment
 * afterwards. currentIndex tracks the visible entry and is shared by all three methods.
 */
package com.telvarex.seller.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telvarex.seller.baseclass.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PagingFragmentActivity extends BaseFragmentActivity {
	private List fragments;
	private List fragmentIds;
	private FragmentManager fragmentManager;
	private int currentIndex;

	private void setCurrentIndex(int index) {
		currentIndex = index;
	}

	public void setFragments(List fragments) {
		this.fragments = fragments;
	}

	/**
	 * Adds without checking the container, so it is meant for the first fragment only; later
	 * changes go through switchFragment.
	 */
	public void showFragment(int index) {
		Fragment fragment = (Fragment) fragments.get(index);
		int id = (Integer) fragmentIds.get(index);

		FragmentTransaction trans = fragmentManager.beginTransaction();
		trans.add(id, fragment);
		trans.commit();
		setCurrentIndex(index);
	}

	public void setFragmentIds(List fragmentIds) {
		this.fragmentIds = fragmentIds;
	}

	public void switchFragment(int index) {
		// Reselecting the current index makes no transaction but still stores the index.
		if (index != getCurrentIndex()) {
			List<Fragment> lastFragments = new ArrayList<Fragment>();
			boolean containedDest = false;

			// Collect the fragments already placed in their containers
			for (int i = 0; i < fragments.size(); ++i) {
				// Example: from tab 0 to tab 1 the first time, only container 0 holds a fragment,
				// so it is hidden and fragments[1] is added; going back to 0 finds both, hides
				// both, then shows 0.
				Fragment fragment = fragmentManager
						.findFragmentById((Integer) fragmentIds.get(i));
				if (fragment != null) {
					lastFragments.add(fragment);
					if (i == index) {
						containedDest = true;
					}
				}
			}

			FragmentTransaction trans = fragmentManager.beginTransaction();

			for (int i = 0; i < lastFragments.size(); ++i) {
				trans.hide((Fragment) lastFragments.get(i));
			}

			// Reuse the placed fragment if there is one, otherwise add it
			if (containedDest) {
				// Show is queued after the hides in the same transaction, so the destination ends
				// up visible even though it was hidden above.
				Fragment newFragment = fragmentManager
						.findFragmentById((Integer) fragmentIds.get(index));
				trans.show(newFragment);
			} else {
				Fragment fragment = (Fragment) fragments.get(index);
				trans.add((Integer) fragmentIds.get(index), fragment);
			}

			trans.commit();
		}

		setCurrentIndex(index);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resets any lists a subclass set earlier, so the setters only take effect after
		// super.onCreate.
		fragments = new ArrayList();
		fragmentIds = new ArrayList();
		currentIndex = 0;
		fragmentManager = getSupportFragmentManager();
	}
}
