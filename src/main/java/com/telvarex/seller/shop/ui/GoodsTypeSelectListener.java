/*
 * Handles a tap on a row of the goods-type popup: when the network is up it reads the
 * GoodTypeViewHolder stored as the tag of the row's goods_type_item view, stores its type id on
 * the fragment, shows its name as the title, reloads the first page of goods and closes the popup.
 */
package com.telvarex.seller.shop.ui;

import android.view.View;
import android.widget.AdapterView;

import com.telvarex.seller.R;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.shop.adapter.GoodTypeViewHolder;

/** Type choice listener */
class GoodsTypeSelectListener implements AdapterView.OnItemClickListener {
    final MainShopFragment fragment;

    GoodsTypeSelectListener(MainShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Offline, only a toast is shown and the popup stays open.
        if (!AppContext.instance.isNetworkAvailable()) {
            ViewUtils.showToastMessage(fragment.activity,
                    fragment.getString(R.string.network_not_connected));
        } else {
            // A row without the expected view or tag changes nothing, yet the popup is still
            // dismissed below.
            if(view != null && view.findViewById(R.id.goods_type_item) != null){
                View goodsTypeView = view.findViewById(R.id.goods_type_item);
                if(goodsTypeView.getTag() != null && goodsTypeView.getTag() instanceof GoodTypeViewHolder){
                    // set selected info
                    GoodTypeViewHolder holder = (GoodTypeViewHolder) goodsTypeView.getTag();
                    fragment.selectedTypeId = holder.typeId;

                    // show title
                    MainShopFragment.showTypeName(fragment, holder.typeName);

                    fragment.reloadGoodsFirstPage();
                }
            }
            fragment.typePopup.dismiss();
        }
    }
}
