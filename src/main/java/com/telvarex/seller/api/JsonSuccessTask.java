/*
 * Delivers a parsed successful response to the ResponseCallback, choosing the overload by the
 * parsed value's runtime type. ParseSuccessTask creates it and posts it after parseResponse
 * returns.
 */
package com.telvarex.seller.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.http.Header;
import org.json.JSONException;

class JsonSuccessTask implements Runnable {
    final ParseSuccessTask task;
    private final Object result;
    private final int statusCode;
    private final Header[] headers;

    JsonSuccessTask(ParseSuccessTask task, Object result, int statusCode, Header[] headers) {
        this.task = task;
        this.result = result;
        this.statusCode = statusCode;
        this.headers = headers;

    }

    public void run() {
        // JsonObject and JsonArray results go to the matching onSuccess overload. A String result
        // means the body could not be read as JSON, so it is reported through onFailure with a
        // JSONException. Any other type is reported as a failure that names its class.
        if (result instanceof JsonObject) {
            task.handler.onSuccess(this.statusCode, this.headers, (JsonObject) result);
        } else if (result instanceof JsonArray) {
            task.handler.onSuccess(this.statusCode, this.headers, (JsonArray) result);
        } else if (result instanceof String) {
            task.handler.onFailure(statusCode, headers, (String) result,
                    new JSONException("Response cannot be parsed as JSON data"));
        } else {
            task.handler.onFailure(
                    statusCode,
                    headers,
                    new JSONException("Unexpected response type "
                            + result.getClass().getName()), (JsonObject) null);
        }
    }
}
