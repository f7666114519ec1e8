/*
 * Lazily builds one shared SellerApi behind ApiService, rechecking inside the lock so concurrent
 * first callers don't each construct one.
 */
package com.telvarex.seller.api;

public class ApiServiceHolder {
	
	private ApiServiceHolder() {
		
	}
	public static ApiService instance;
	public static ApiService getInstance() {
		if(null == instance) {
			synchronized (ApiServiceHolder.class) {
				if(null == instance) {
					instance = new SellerApi();
				}
			}
		}
		return instance;
	}
}
