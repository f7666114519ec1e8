/*
 * Handles a tap on a filter row: when the network is up it reads the TypeChoiceViewHolder from the
 * row's tag, stores its category as the fragment's selected filter, shows the category label on
 * the filter button, reloads the first page of goods and closes the secondary popup.
 */
package com.telvarex.seller.shop.ui;

import android.view.View;
import android.widget.AdapterView;

import com.telvarex.seller.R;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.shop.adapter.TypeChoiceViewHolder;

/** Filter choice listener */
class ShopSelectListener implements AdapterView.OnItemClickListener {
    final MainShopFragment fragment;

    ShopSelectListener(MainShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Offline, only a toast is shown and the popup stays open with the old filter.
        if (!AppContext.instance.isNetworkAvailable()) {
            ViewUtils.showToastMessage(fragment.activity,
                    fragment.getString(R.string.network_not_connected));
        } else {
            TypeChoiceViewHolder holder = (TypeChoiceViewHolder) view.getTag();
            fragment.selectedFilter = holder.category;
            fragment.typeButton2.setText(holder.category.getLabel());
            fragment.reloadGoodsFirstPage();
            fragment.secondaryPopup.dismiss();
        }
    }
}
