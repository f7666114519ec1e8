/*
 * A pull-to-refresh ListView whose helpers post ListRefreshCompleteTask to end the refresh state
 * later on the UI thread. Some helpers also show a no-more-data or no-network toast, and
 * setPosition scrolls the inner ListView.
 */
package com.telvarex.seller.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.telvarex.seller.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvarex.seller.AppContext;

public class MyRefreshListView extends PullToRefreshListView {
    public MyRefreshListView(Context context) {
        super(context);
    }

    public MyRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRefreshListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public MyRefreshListView(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    public void showNoMoreData() {
        post(new ListRefreshCompleteTask(this));
        // The toast uses the application context, so it does not depend on an activity staying
        // alive.
        ViewUtils.showToast(AppContext.instance.getApplicationContext(), R.string.pull_to_refresh_nomore_label);
    }

    public void showNetworkError() {
        post(new ListRefreshCompleteTask(this));
        ViewUtils.showToast(AppContext.instance.getApplicationContext(), R.string.network_not_connected);
    }

    public void setPosition(int n) {
        ListView list = (ListView) this.getRefreshableView();
        if (list != null) {
            // Scrolls so that row n sits at the top of the visible list.
            list.setSelection(n);
        }
    }

    public void finishLoadingLater() {
        post(new ListRefreshCompleteTask(this));
    }
}
