package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

/**
 * 条码查询商品库
 */
class GoodsBaseCallback extends ResponseCallback {
    GoodsBaseCallback(Handler handler, int message) {
        super(handler, message);
    }

    /**
     * Parses the reply into the goods found for the barcode.
     */
    @Override
    protected Object parse(JsonObject result) {
        return ResponseParser.parseGoodsInfo(result);
    }
}
