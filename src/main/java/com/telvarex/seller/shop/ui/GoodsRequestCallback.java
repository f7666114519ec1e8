package com.telvarex.seller.shop.ui;

import android.os.Message;

import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.shop.comm.GoodsHandler;
import com.telvarex.seller.shop.model.Shop;
import com.telvarex.seller.shop.model.GoodsType;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the replies of the shop page's requests: 4 shop info, 1 and 11 goods types, 2 and 3 goods
 * pages, 5/6/7 add, rename and delete a type, 8 type order saved. arg1 0 means success, otherwise
 * obj holds the error text. Other codes are the goods actions handled by GoodsHandler.
 */
class GoodsRequestCallback extends GoodsHandler {
    final MainShopFragment fragment;

    GoodsRequestCallback(MainShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // shop info; the goods types of the shop are requested next
            case 4:
                if (msg.arg1 == 0 && msg.obj instanceof Shop) {
                    fragment.shopInfo = (Shop) msg.obj;
                    fragment.bindShopInfo();
                    fragment.loadGoodsTypes();
                } else {
                    fragment.loadingDialog.dismiss();
                    showError(msg);
                }
                break;
            // goods types; the first goods page follows
            case 1:
                if (msg.arg1 == 0) {
                    MainShopFragment.updateGoodsTypes(fragment, (List) msg.obj);
                    fragment.reloadGoodsFirstPage();
                } else {
                    fragment.loadingDialog.dismiss();
                    showError(msg);
                }
                break;
            // goods types refreshed
            case 11:
                if (msg.arg1 == 0) {
                    MainShopFragment.updateGoodsTypes(fragment, (List) msg.obj);
                }
                break;
            case 2:
                MainShopFragment.handleGoodsResult(fragment, msg, true);
                break;
            case 3:
                MainShopFragment.handleGoodsResult(fragment, msg, false);
                break;
            // type added: appended to the list
            case 5:
                fragment.loadingDialog.dismiss();
                if (msg.arg1 == 0 && msg.obj instanceof GoodsType) {
                    List types = new ArrayList();
                    for (int i = 0; i < fragment.typeListAdapter.getCount(); i++) {
                        types.add(fragment.typeListAdapter.getItem(i));
                    }
                    types.add(msg.obj);
                    MainShopFragment.updateGoodsTypes(fragment, types);
                    fragment.addTypeDialog.dismiss();
                } else {
                    showError(msg);
                }
                break;
            // type renamed
            case 6:
                fragment.loadingDialog.dismiss();
                if (msg.arg1 == 0 && msg.obj instanceof GoodsType) {
                    MainShopFragment.applyTypeRename(fragment, (GoodsType) msg.obj);
                    fragment.editTypeDialog.dismiss();
                } else {
                    showError(msg);
                }
                break;
            // type deleted
            case 7:
                fragment.loadingDialog.dismiss();
                if (msg.arg1 == 0 && msg.obj instanceof GoodsType) {
                    MainShopFragment.removeGoodsType(fragment, (GoodsType) msg.obj);
                } else {
                    showError(msg);
                }
                break;
            // type order saved; on failure the popup stays in edit mode
            case 8:
                fragment.loadingDialog.dismiss();
                if (msg.arg1 == 0) {
                    fragment.onTypesSaved();
                } else {
                    showError(msg);
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    private void showError(Message msg) {
        if (msg.obj instanceof String) {
            ViewUtils.showToastMessage(fragment.activity, (String) msg.obj);
        }
    }
}
