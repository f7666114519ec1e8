/*
 * Response handler for requestGoodsTypes; the handler and message id go to ResponseCallback, and
 * parse returns the category list built by ResponseParser.parseGoodsTypeList.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

/**
 * 获取商品分类
 */
class GoodsTypesCallback extends ResponseCallback {
    GoodsTypesCallback(Handler handler, int message) {
        super(handler, message);
    }

    @Override
    protected Object parse(JsonObject result) {
        return ResponseParser.getInstance().parseGoodsTypeList(result);
    }
}
