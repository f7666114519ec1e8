/*
 * Reports the outcome through ResponseCallback; on code 0 the whole reply is read by
 * ResponseParser's parseGoods, and a throw there becomes the data-error result.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.telvarex.seller.util.ResponseParser;

class GoodsHotStateCallback extends ResponseCallback {
	final SellerApi api;
	
	GoodsHotStateCallback(SellerApi api, Handler handler, int apiCode) {
		super(handler, apiCode);
		this.api = api;
	}
	
	@Override
	protected Object parse(JsonObject json) {
		return ResponseParser.getInstance().parseGoods(json);
	}
}
