package com.telvarex.seller.common;

/**
 * A Runnable to be posted; it refreshes the expandable list it was built with.
 */
class ExpandableListRefreshTask2 implements Runnable {
    final MyRefreshExpandableListView listView;

    ExpandableListRefreshTask2(MyRefreshExpandableListView view) {
        this.listView = view;
    }

    @Override
    public void run() {
        listView.onRefreshComplete();

    }
}
