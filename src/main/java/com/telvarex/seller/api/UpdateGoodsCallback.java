/*
 * Reports the outcome through ResponseCallback; parse returns the base value, null, so a code 0
 * reply is sent with obj null.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;

class UpdateGoodsCallback extends ResponseCallback {
	final SellerApi api;
	UpdateGoodsCallback(SellerApi api, Handler handler, int apiCode) {
		super(handler, apiCode);
		this.api = api;
	}
	@Override
	protected Object parse(JsonObject json) {
		return super.parse(json);
	}
}
