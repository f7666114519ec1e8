/*
 * A drag-sort list that refuses to start a drag on positions marked as disabled; each
 * setDisableItem call replaces the whole set.
 */
package com.telvarex.seller.common;

import android.content.Context;
import android.util.AttributeSet;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MySortListView extends DragSortListView {

    private List disabledItems;

    public MySortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disabledItems = new ArrayList();
    }

    @Override
    public boolean startDrag(int position, int dragFlags, int deltaX, int deltaY) {
        // indexOf compares with equals, so the position is boxed to an Integer, and a Long or
        // String entry never matches.
        if (disabledItems.indexOf(Integer.valueOf(position)) >= 0)
            return false;
        else
            return super.startDrag(position, dragFlags, deltaX, deltaY);
    }

    public void setDisableItem(List list) {
        disabledItems.clear();
        disabledItems.addAll(list);
    }

    public void setDisableItem(Integer... items) {
        disabledItems.clear();
        disabledItems.addAll(Arrays.asList(items));
    }
}
