package com.telvarex.seller.common;

/**
 * A Runnable to be posted; it refreshes the list view it was built with.
 */
class ListRefreshTask3 implements Runnable {
    final MyRefreshListView listView;

    ListRefreshTask3(MyRefreshListView view) {
        this.listView = view;
    }

    @Override
    public void run() {
        listView.onRefreshComplete();

    }
}
