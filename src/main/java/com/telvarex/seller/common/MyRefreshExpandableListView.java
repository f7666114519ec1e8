/*
 * A pull-to-refresh expandable list whose helpers end the refresh state by posting
 * ExpandableListRefreshCompleteTask to the view's queue. Some helpers also show a toast for no
 * more data or no network.
 */
package com.telvarex.seller.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.telvarex.seller.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.telvarex.seller.AppContext;

public class MyRefreshExpandableListView extends PullToRefreshExpandableListView {

	public MyRefreshExpandableListView(Context context) {
		super(context);
	}

	public MyRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRefreshExpandableListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public MyRefreshExpandableListView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	public void showNoMoreData() {
		// The completion runs later on the view's UI thread, after this method returns, while the
		// toast shows at once.
		this.post(new ExpandableListRefreshCompleteTask(this));
		ViewUtils.showToast(AppContext.instance.getApplicationContext(), R.string.pull_to_refresh_nomore_label);
	}

	/**
	 * 网络不可用
	 */
	public void showNetworkError() {
		this.post(new ExpandableListRefreshCompleteTask(this));
		ViewUtils.showToast(AppContext.instance.getApplicationContext(), R.string.network_not_connected);
	}

	public void finishLoadingLater() {
		this.post(new ExpandableListRefreshCompleteTask(this));
	}

	/**
	 * 设置滚动位置
	 */
	public void setPosition(int position) {
		// The cast holds because ExpandableListView extends ListView; setSelection scrolls so that
		// flat position sits at the top.
		ListView list = (ListView) this.getRefreshableView();
		if (list != null) {
			list.setSelection(position);
		}
	}
}
