/*
 * Delivers a parsed error-response body to the callback together with the original throwable. The
 * value's runtime type picks the overload: JsonObject, JsonArray, or String with the throwable.
 * Any other type gets a JSONException naming its class in place of the original error.
 * ParseWithErrorTask creates it and posts it after a successful parse.
 */
package com.telvarex.seller.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.http.Header;
import org.json.JSONException;

class ResultWithErrorTask implements Runnable {
    final ParseWithErrorTask task;
    private final Object result;
    private final Throwable error;
    private final int statusCode;
    private final Header[] headers;

    ResultWithErrorTask(ParseWithErrorTask task, Object result, int statusCode, Header[] headers, Throwable error) {
        this.task = task;
        this.result = result;
        this.statusCode = statusCode;
        this.headers = headers;
        this.error = error;
    }

    public void run() {
        if (result instanceof JsonObject) {
            task.handler.onFailure(this.statusCode, this.headers, error, (JsonObject) result);
        } else if (result instanceof JsonArray) {
            task.handler.onFailure(this.statusCode, this.headers, error, (JsonArray) result);
        } else if (result instanceof String) {
            task.handler.onFailure(statusCode, headers, (String) result, this.error);
        } else {
            task.handler.onFailure(statusCode,headers,
                    new JSONException("Unexpected response type "
                            + result.getClass().getName()), (JsonObject) null);
        }
    }
}
