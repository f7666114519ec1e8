/*
 * Response handler for time-filtered order lists from SellerApi.getOrderList; parse gives the full
 * reply to ResponseParser.parseOrderList and returns its result.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

/**
 * 获取订单列表
 */
class OrderListCallback extends ResponseCallback {
    OrderListCallback(Handler handler, int message) {
        super(handler, message);
    }

    @Override
    protected Object parse(JsonObject result) {
        return ResponseParser.getInstance().parseOrderList(result);
    }
}
