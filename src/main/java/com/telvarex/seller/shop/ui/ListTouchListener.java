package com.telvarex.seller.shop.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Hides the shop header when the finger moves up on the goods list, and shows it again when the
 * finger moves down while the list is at its top. The touch is never consumed.
 */
class ListTouchListener implements View.OnTouchListener {
    final MainShopFragment fragment;
    private float downY;

    ListTouchListener(MainShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (dy < -slop) {
                    fragment.hideShopInfo();
                } else if (dy > slop && isAtTop((ListView) v)) {
                    fragment.displayShopInfo();
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean isAtTop(ListView list) {
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
    }
}
