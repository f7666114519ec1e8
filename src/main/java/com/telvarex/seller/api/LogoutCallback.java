/*
 * Sends the outcome through ResponseCallback; parse keeps the base behaviour, so a successful
 * reply reaches the caller with obj null.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;

class LogoutCallback extends ResponseCallback {
	final SellerApi api;
	LogoutCallback(SellerApi api, Handler handler, int apiCode) {
		super(handler, apiCode);
		this.api = api;
	}
	@Override
	protected Object parse(JsonObject json) {
		return super.parse(json);
	}
}
