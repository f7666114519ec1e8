/*
 * Response handler for deleting a goods category; like the add and update category callbacks, its
 * parse returns ResponseParser.parseGoodsType applied to the whole reply.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

/**
 * 删除商品分类
 */
class DeleteGoodsTypeCallback extends ResponseCallback {
    DeleteGoodsTypeCallback(Handler handler, int message) {
        super(handler, message);
    }

    @Override
    protected Object parse(JsonObject result) {
        return ResponseParser.getInstance().parseGoodsType(result);
    }
}
