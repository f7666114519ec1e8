/*
 * Keeps the pinned product header of a PinnedSectionListView in step with scrolling. It uses the
 * adapter's OrderDetail rows and state on the list view: headerView, headerVisible, headerOffset
 * and lastSectionName. Each scroll compares the product names of the first two visible items. At a
 * boundary between products, the header is laid out again for the first item at zero offset.
 * Within one product, it is laid out when absent or not visible and not already pinned. When
 * scrolling stops, the header is laid out for the first visible position and the list is
 * invalidated.
 */
package com.telvarex.seller.common;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.telvarex.seller.order.bean.OrderDetail;
import com.telvarex.seller.util.LogUtils;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView listView;

    PinnedSectionScrollListener(PinnedSectionListView view) {
        this.listView = view;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the static sections list is null or empty, scrolling leaves the header untouched.
        if (PinnedSectionListView.sections != null && PinnedSectionListView.sections.size() > 0) {
            OrderDetail first = listView.adapter.getItemAt(firstVisibleItem);
            OrderDetail second = listView.adapter.getItemAt(firstVisibleItem + 1);

            // At the end of the list getItemAt returns null for the next position, so this call
            // makes no change and does not update lastSectionName.
            if ((first == null) || (second == null))
                return;
            LogUtils.debug(listView.logTag, "first = " + first.productName + "  sendcond = "
                    + second.productName);
            if (!first.productName.equals(second.productName)) {
                // The two children are the first two on-screen rows and line up with first and
                // second. Only their presence matters here; the bottom values go to the log.
                View firstRow = view.getChildAt(0);
                View secondRow = view.getChildAt(1);

                int bottom1 = firstRow == null ? 0 : firstRow.getBottom();
                int bottom2 = secondRow == null ? 0 : secondRow.getBottom();
                LogUtils.debug(listView.logTag, "bottom1 = " + bottom1 + "  bottom2 = "
                        + bottom2);

                if (firstRow != null) {
                    listView.headerOffset = 0;
                    listView.layoutHeader(firstVisibleItem);
                    listView.postInvalidate();
                }

            } else {
                if (listView.headerView == null
                        || !listView.headerVisible) {
                    LogUtils.debug(listView.logTag, "333");

                    if (!listView.isHeaderPinned()) {
                        LogUtils.debug(listView.logTag, "444");
                        listView.layoutHeader(firstVisibleItem);
                    }
                } else {
                    LogUtils.debug(listView.logTag, "111");
                    // lastSectionName holds the first row's product name from the previous call. If it
                    // differs, the header is laid out again. If it is the same, the header view is
                    // dropped and the list redrawn.
                    if (!first.productName.equals(listView.lastSectionName)) {
                        LogUtils.debug(listView.logTag, "222");
                        listView.layoutHeader(firstVisibleItem);
                    } else {
                        listView.headerView = null;
                        listView.invalidate();
                        Log.d(listView.logTag, "recycle  " + firstVisibleItem);
                    }
                    listView.headerOffset = 0;
                }
            }
            listView.lastSectionName = first.productName;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state triggers a layout. Touch-scroll and fling states do nothing here.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            listView.layoutHeader(view.getFirstVisiblePosition());
            listView.invalidate();
        }
    }
}
