/*
 * Response handler for status-filtered order lists; it keeps the status string the request was
 * made with and gives it to the item parser along with the reply's result object.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

class OrderListByStatusCallback extends ResponseCallback {

    /**
     * The same string the request sent as order_status, for example "new", "wait", "ok" or "no".
     */
    private final String status;

    OrderListByStatusCallback(Handler handler, int message, String status) {
        super(handler, message);
        this.status = status;
    }

    @Override
    protected Object parse(JsonObject result) {
        // Remains null unless the reply has result and that object has items.
        Object info = null;
        if (result.has("result")) {
            JsonObject ret = result.get("result").getAsJsonObject();
            if (ret.has("items")) {
                info = ResponseParser.getInstance().parseOrderItems(ret, status);
            }
        }
        return info;
    }
}
