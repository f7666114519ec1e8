package com.telvarex.seller.common;

/**
 * A Runnable to be posted; it refreshes the expandable list it was built with.
 */
class ExpandableListRefreshTask1 implements Runnable {
    final MyRefreshExpandableListView listView;

    ExpandableListRefreshTask1(MyRefreshExpandableListView view) {
        this.listView = view;
    }

    @Override
    public void run() {
        listView.onRefreshComplete();

    }
}
