/*
 * Keeps parallel lists of child fragments and their ids, and passes this fragment's user-visible
 * hint on to each child it can find by id. Both lists are read by the same index, so fragmentIds
 * needs an entry for every entry in fragments.
 */
package com.telvarex.seller.baseclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 *管理并保持多个fragment页面
 */
public class PagingFragment extends Fragment {
	private FragmentManager fragmentManager;
	@SuppressWarnings("rawtypes")
	private List fragmentIds;// 每一页fragment ID

	@SuppressWarnings("rawtypes")
	private List fragments;
	@SuppressWarnings("unused")
	private int currentPage;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragments = new ArrayList();
		fragmentIds = new ArrayList();
		currentPage = 0;
		// Uses the activity's fragment manager, so ids are looked up across the whole activity;
		// getActivity() must be non-null at this point.
		fragmentManager = getActivity().getSupportFragmentManager();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 适配器可能在onCreate之前调用此方法，此时列表尚未创建
		for (int i = 0; fragments != null && i < fragments.size(); i++) {
			Fragment f = fragmentManager.findFragmentById((Integer) fragmentIds
					.get(i));
			// Ids with no attached fragment are skipped.
			if (f != null)
				f.setUserVisibleHint(isVisibleToUser);
		}
	}

}
