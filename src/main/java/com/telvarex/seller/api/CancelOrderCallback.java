/*
 * Response handler used by SellerApi.refuseOrder for order_cancel; parse reads the whole reply
 * with ResponseParser.parseCurrentTime and returns whatever that yields.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

/**
 * 卖家取消订单
 */
class CancelOrderCallback extends ResponseCallback {
    CancelOrderCallback(Handler handler, int message) {
        super(handler, message);
    }

    @Override
    protected Object parse(JsonObject result) {
        return ResponseParser.getInstance().parseCurrentTime(result);
    }
}
