/*
 * Holds one search-history row's views. keyword is the text last written to nameView, which lets
 * SearchHistoryAdapter skip unchanged rows.
 */
package com.telvarex.seller.shop.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class SearchHistoryViewHolder {

    public TextView nameView;
    public RelativeLayout background;
    public String keyword;

    final SearchHistoryAdapter adapter;

    public SearchHistoryViewHolder(final SearchHistoryAdapter owner) {
        super();
        adapter = owner;

    }
}
