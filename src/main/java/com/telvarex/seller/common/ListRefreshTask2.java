package com.telvarex.seller.common;

/**
 * A Runnable to be posted; it refreshes the list view it was built with.
 */
class ListRefreshTask2 implements Runnable {
    final MyRefreshListView listView;

    ListRefreshTask2(MyRefreshListView view) {
        this.listView = view;
    }

    @Override
    public void run() {
        listView.onRefreshComplete();

    }
}
