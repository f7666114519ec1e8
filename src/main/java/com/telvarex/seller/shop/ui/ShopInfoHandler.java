package com.telvarex.seller.shop.ui;

import android.os.Handler;
import android.os.Message;

import com.telvarex.seller.R;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.shop.model.Shop;

/**
 * Handles API replies for ShopInfoActivity: what 1 is the icon upload (obj the file path), 2 the
 * shop save (obj the saved shop). arg1 0 means success, otherwise obj is the error text.
 */
class ShopInfoHandler extends Handler {
    final ShopInfoActivity activity;

    ShopInfoHandler(ShopInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // icon uploaded, save the shop with it
            case 1:
                if (msg.arg1 == 0) {
                    Shop info = activity.collectShopInfo();
                    info.setBrand((String) msg.obj);
                    ApiServiceHolder.getInstance().editShopInfo(activity, activity.handler,
                            2, info);
                } else {
                    activity.loadingDialog.dismiss();
                    showError(msg);
                }
                break;
            // shop saved: leave with the saved shop as the result
            case 2:
                activity.loadingDialog.dismiss();
                if (msg.arg1 == 0) {
                    ViewUtils.showToast(activity, R.string.shopinfo_edit_success);
                    activity.resultShopInfo = (Shop) msg.obj;
                    activity.forceLeave = true;
                    // With forceLeave set, exitWithConfirm returns resultShopInfo without asking.
                    activity.onBackPressed();
                } else {
                    showError(msg);
                }
                break;
            default:
                break;
        }
    }

    private void showError(Message msg) {
        if (msg.obj instanceof String) {
            ViewUtils.showToastMessage(activity, (String) msg.obj);
        }
    }
}
