/*
 * Delivers a JSON parse error for a successful HTTP response by calling the callback's onFailure
 * with the exception and a null JsonObject. ParseSuccessTask creates it and posts it when
 * parseResponse throws.
 */
package com.telvarex.seller.api;

import com.google.gson.JsonObject;

import org.apache.http.Header;
import org.json.JSONException;

class JsonFailureTask implements Runnable {
    final ParseSuccessTask task;
    private final int statusCode;
    private final Header[] headers;
    private final JSONException error;

    JsonFailureTask(ParseSuccessTask task, int statusCode, Header[] headers, JSONException error) {
        this.task = task;
        this.statusCode = statusCode;
        this.headers = headers;
        this.error = error;

    }

    public void run() {
        task.handler.onFailure(statusCode, headers, error, (JsonObject) null);
    }
}
