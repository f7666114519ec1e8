package com.telvarex.seller.common;

/**
 * A Runnable to be posted; it ends the refresh of the expandable list it was built with.
 */
class ExpandableListRefreshCompleteTask implements Runnable {
    final MyRefreshExpandableListView listView;

    ExpandableListRefreshCompleteTask(MyRefreshExpandableListView view) {
        this.listView = view;
    }

    @Override
    public void run() {
        listView.onRefreshComplete();

    }
}
