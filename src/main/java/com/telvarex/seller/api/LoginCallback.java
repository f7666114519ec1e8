/*
 * Response handler for the seller_login request; parse turns the whole reply into a seller account
 * object through ResponseParser.parseSellerAccount and returns it.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

/**
 * 登陆返回
 */
class LoginCallback extends ResponseCallback {

    LoginCallback(Handler handler, int message) {
        super(handler, message);
    }

    @Override
    protected Object parse(JsonObject result) {
        return ResponseParser.getInstance().parseSellerAccount(result);
    }
}
