/*
 * Response handler for the order_toggle request from markOrderFinished; parse turns the reply into
 * an order object with ResponseParser.parseOrder, as ToggleOrderCallback does.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

class CloseOrderCallback extends ResponseCallback {
    CloseOrderCallback(Handler handler, int message) {
        super(handler, message);
    }

    @Override
    protected Object parse(JsonObject result) {
        return ResponseParser.getInstance().parseOrder(result);
    }
}
