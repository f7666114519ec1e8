/*
 * Response handler for the order_view detail request; parse converts the whole reply into an order
 * object through ResponseParser.parseOrder and returns it.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

/**
 * 获取订单详情
 */
class OrderViewCallback extends ResponseCallback {
    OrderViewCallback(Handler handler, int message) {
        super(handler, message);
    }

    @Override
    protected Object parse(JsonObject result) {
        return ResponseParser.getInstance().parseOrder(result);
    }
}
