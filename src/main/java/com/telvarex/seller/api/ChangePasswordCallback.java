/*
 * Sends the outcome through ResponseCallback unchanged; parse returns the base result, null, so
 * code 0 arrives with an empty obj.
 */
package com.telvarex.seller.api;

import android.os.Handler;

import com.google.gson.JsonObject;

class ChangePasswordCallback extends ResponseCallback {
	final SellerApi api;
	ChangePasswordCallback(SellerApi api, Handler handler, int apiCode) {
		super(handler, apiCode);
		this.api = api;
	}
	@Override
	protected Object parse(JsonObject json) {
		return super.parse(json);
	}
}
