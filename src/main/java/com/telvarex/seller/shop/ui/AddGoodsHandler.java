/*
 * Handles the replies of the add-goods screen's background calls on the main looper and picks the
 * step by msg.what: 1 after the goods image upload, 2 after the goods submit, and 0 after existing
 * goods details load. A reply with arg1 of 0 continues the flow. On case 1 it builds a GoodsInfo
 * from the activity's form fields and asks ApiService.addGoods to reply with what 2, so one add
 * runs as case 1 and then case 2. Every case that ends a flow cancels and nulls the activity's
 * shared waitDialog.
 */
package com.telvarex.seller.shop.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telvarex.seller.R;
import com.telvarex.seller.api.ApiService;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.shop.model.GoodsInfo;
import com.telvarex.seller.util.LogUtils;

/**
 * Reads and writes package-visible fields of the activity it was built with, so it only works with
 * that activity's layout and state.
 */
class AddGoodsHandler extends Handler {
    final AddGoodsActivity activity;

    AddGoodsHandler(AddGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // image uploaded, submit the goods
            case 1:
                // arg1 of 0 means the upload went through and msg.obj carries the stored image
                // reference used below.
                if (msg.arg1 == 0) {
                    ApiService apiService = ApiServiceHolder.getInstance();
                    GoodsInfo goods = new GoodsInfo();
                    // GoodsInfo carries the goods: logo is the number, count is the type id,
                    // shopCode is the name, phone is the norm, shopName is the uploaded image
                    // reference from msg.obj, shopAddress is the keyword, and rating is the price.
                    goods.setLogo(activity.numberEdit.getText().toString().trim());
                    goods.setCount(activity.goodsTypeId);
                    goods.setShopCode(activity.nameEdit.getText().toString().trim());
                    goods.setPhone(activity.normEdit.getText().toString().trim());
                    goods.setShopName(msg.obj.toString());
                    goods.setShopAddress(activity.keywordEdit.getText().toString().trim());
                    // The price falls back to 0 when the field cannot be parsed, e.g. "" or "abc"
                    // gives 0 and "12.5" gives 12.5f.
                    float price = 0;
                    try {
                        price = Float.parseFloat(activity.priceEdit.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    goods.setRating(price);
                    // The request code 2 makes the reply come back as case 2 on activity.handler;
                    // the shop id, the type id list, the special-price flag and the bargain info
                    // come straight from the activity.
                    apiService.addGoods(activity, activity.handler,
                            2, goods,
                            activity.shopInfoId, activity.goodsTypeIds,
                            activity.specialPriceEnabled, activity.bargainInfo);
                } else {
                    // Upload failed: only the wait dialog is closed, and the form stays as it was
                    // for another try.
                    if(activity.waitDialog != null) {
                        activity.waitDialog.cancel();
                        activity.waitDialog = null;
                    }
                }
                break;
            // goods submitted
            case 2:
                // The dialog is closed before arg1 is checked, so it goes away on failure too,
                // where no message is shown.
                if(activity.waitDialog != null) {
                    activity.waitDialog.cancel();
                    activity.waitDialog = null;
                }
                LogUtils.debug("addgoods","msg.arg1: "+msg.arg1);
                if (msg.arg1 == 0) {
                    ViewUtils.showToast(activity,R.string.addgoods_success);
                    // On success the form is cleared, a broadcast with the add-goods action is
                    // sent for any registered receiver, and the screen closes.
                    activity.clearForm();
                    Intent goods = new Intent("com.telvarex.seller.shop.comm.GoodsSetting.addgoods");
                    activity.sendBroadcast(goods);
                    activity.finish();
                }
                break;
            // goods details loaded
            case 0:
                if(activity.waitDialog != null) {
                    activity.waitDialog.cancel();
                    activity.waitDialog = null;
                }
                if (msg.arg1 == 0) {
                    GoodsInfo info = (GoodsInfo) msg.obj;
                    // Drops any locally held bitmap, and the stored image is loaded only when the
                    // image reference (shopName) is non-empty; imageSelected then marks the form
                    // as already having a picture.
                    activity.goodsBitmap = null;
                    if(info.getShopName() != null && !info.getShopName().equals("")){
                        activity.imageSelected = true;
                        activity.goodsImage.loadImage(info.getShopName(), "LOADING_GOODS_IMG");
                    }
                    activity.nameEdit.setText(info.getShopCode());
                    activity.keywordEdit.setText(info.getShopAddress());
                    // The float price is shown through string concatenation, e.g. 12.5f shows
                    // "12.5" and 3f shows "3.0".
                    activity.priceEdit.setText(info.getRating() + "");
                    activity.normEdit.setText(info.getPhone());
                }
                break;
        }
    }
}
