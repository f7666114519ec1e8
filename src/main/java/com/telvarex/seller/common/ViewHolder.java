package com.telvarex.seller.common;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a row's views from list_order_headview_item and is stored as the row tag of
 * PinnedSectionOrderAdapter, so findViewById runs only when a row is first inflated.
 */
class ViewHolder {
    TextView headView;
    LinearLayout layoutAll;
    TextView orderIdView;
    TextView consigneeNameView;
    TextView consigneeTelView;
    TextView totalPriceView;
    TextView originPriceView;
    TextView totalGoodsView;
    TextView distancesView;
    TextView orderStateView;
    ImageView arrowView;
    final PinnedSectionOrderAdapter owner;

    ViewHolder(PinnedSectionOrderAdapter owner) {
        this.owner = owner;
    }
}
