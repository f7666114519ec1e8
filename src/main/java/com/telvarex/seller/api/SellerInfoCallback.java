/*
 * Response handler for seller_getSellerInfo; the handler and message id go to ResponseCallback,
 * and parse returns the shop information built by ResponseParser.parseShopInfo.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

/**
 * 获取商家信息
 */
class SellerInfoCallback extends ResponseCallback {
    SellerInfoCallback(Handler handler, int message) {
        super(handler, message);
    }

    @Override
    protected Object parse(JsonObject result) {
        return ResponseParser.getInstance().parseShopInfo(result);
    }
}
