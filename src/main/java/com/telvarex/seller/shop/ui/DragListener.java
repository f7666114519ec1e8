package com.telvarex.seller.shop.ui;

import com.telvarex.seller.shop.adapter.GoodTypeAdapter;

/** Moves a dropped goods type in the working list and marks the order as changed */
class DragListener implements com.mobeta.android.dslv.DragSortListView.DropListener {
    final MainShopFragment fragment;

    DragListener(MainShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void drop(int from, int to) {
        if (from != to) {
            GoodTypeAdapter adapter = fragment.typeListAdapter;
            Object item = adapter.getItem(from);
            adapter.remove(item);
            adapter.insert(item, to);
            fragment.typesChanged = true;
        }
    }
}
