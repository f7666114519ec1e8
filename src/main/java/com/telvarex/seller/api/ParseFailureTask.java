/*
 * Reports that an error response's body could not be parsed. It passes the parse exception and a
 * null JsonObject to onFailure. ParseWithErrorTask posts it when parseResponse throws.
 */
package com.telvarex.seller.api;

import com.google.gson.JsonObject;

import org.apache.http.Header;
import org.json.JSONException;

class ParseFailureTask implements Runnable {
    final ParseWithErrorTask task;
    private final int statusCode;
    private final Header[] headers;
    private final JSONException error;

    ParseFailureTask(ParseWithErrorTask task, int statusCode, Header[] headers, JSONException error) {
        this.task = task;
        this.statusCode = statusCode;
        this.headers = headers;
        this.error = error;

    }

    @Override
    public void run() {
        task.handler.onFailure(statusCode, headers, error, (JsonObject) null);
    }
}
