/*
 * Response handler for the seller_about request; it passes the handler and message id to
 * ResponseCallback and parses the reply with ResponseParser.parseFirstResult.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

/**
 * 关于
 */
class AboutCallback extends ResponseCallback {

    AboutCallback(Handler handler, int message) {
        super(handler, message);
    }

    @Override
    protected Object parse(JsonObject result) {
        return ResponseParser.parseFirstResult(result);
    }
}
