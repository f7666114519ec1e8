package com.telvarex.seller.common;

/**
 * A Runnable to be posted; it ends the refresh of the list view it was built with.
 */
class ListRefreshCompleteTask implements Runnable {
    final MyRefreshListView listView;

    ListRefreshCompleteTask(MyRefreshListView view) {
        this.listView = view;
    }

    @Override
    public void run() {
        listView.onRefreshComplete();

    }
}
