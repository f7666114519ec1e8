/*
 * Response handler for adding a goods category; the handler and message id go to ResponseCallback,
 * and parse turns the reply into a goods type through ResponseParser.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

/**
 * 添加商品分类
 */
class AddGoodsTypeCallback extends ResponseCallback {
    AddGoodsTypeCallback(Handler handler, int message) {
        super(handler, message);
    }

    @Override
    protected Object parse(JsonObject result) {
        return ResponseParser.getInstance().parseGoodsType(result);
    }
}
