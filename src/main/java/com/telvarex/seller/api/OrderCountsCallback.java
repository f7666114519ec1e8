/*
 * Response handler for the order_counts request; parse hands the complete reply to
 * ResponseParser.parseOrderStatusCounts and returns what that call yields.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

/**
 * 获取订单各种状态数量
 */
class OrderCountsCallback extends ResponseCallback {
    OrderCountsCallback(Handler handler, int message) {
        super(handler, message);
    }

    @Override
    protected Object parse(JsonObject result) {
        return ResponseParser.getInstance().parseOrderStatusCounts(result);
    }
}
