/*
 * Turns a paged reply's result object into a goods list and passes its hasMore flag to the caller
 * in arg2.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

class GoodsPageCallback extends ResponseCallback {
	final SellerApi api;
	
	GoodsPageCallback(SellerApi api, Handler handler, int apiCode) {
		super(handler, apiCode);
		this.api = api;
	}
	
	@Override
	protected Object parse(JsonObject json) {
		// A reply without result.goods still counts as success, with obj null.
		if (json.has("result") && json.get("result").getAsJsonObject().has("goods")) {
			JsonObject result = json.get("result").getAsJsonObject();
			if(result.has("hasMore")) {
				// An absent hasMore leaves arg2 at 0.
				message.arg2 = result.get("hasMore").getAsInt(); 
			}
			return ResponseParser.getInstance().parseGoodsList(result);
		}
		return null;
	}
}
