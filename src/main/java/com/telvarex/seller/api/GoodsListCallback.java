/*
 * Response handler for the goods search request; parse unwraps the reply's result object, records
 * its hasMore flag and parses the goods list from that object.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

import java.util.List;

/**
 * 获取商品列表
 */

class GoodsListCallback extends ResponseCallback {
    GoodsListCallback(Handler handler, int message) {
        super(handler, message);
    }

    @Override
    protected Object parse(JsonObject result) {
        // Stays null when the reply lacks result or result lacks goods; hasMore is read only when
        // goods is present, and its int goes into the inherited message's arg2, which otherwise
        // keeps its earlier value.
        List info = null;
        if (result.has("result")) {
            JsonObject ret = result.get("result").getAsJsonObject();
            if (ret.has("goods")) {
                if (ret.has("hasMore")) {
                    message.arg2 = ret.get("hasMore").getAsInt();
                }
                info = ResponseParser.getInstance().parseGoodsList(ret);
            }
        }

        return info;
    }
}
