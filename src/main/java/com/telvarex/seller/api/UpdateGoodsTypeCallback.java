/*
 * Response handler for renaming a goods category; the handler and message id go to
 * ResponseCallback, and parse returns ResponseParser.parseGoodsType applied to the reply.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

/**
 * 更新商品分类
 */
class UpdateGoodsTypeCallback extends ResponseCallback {
    UpdateGoodsTypeCallback(Handler handler, int message) {
        super(handler, message);
    }

    @Override
    protected Object parse(JsonObject result) {
        return ResponseParser.getInstance().parseGoodsType(result);
    }
}
