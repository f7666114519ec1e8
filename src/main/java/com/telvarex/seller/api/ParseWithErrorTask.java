/*
 * Handles an HTTP failure that still carries a body. It parses the body with parseResponse, then
 * posts either a ResultWithErrorTask with the parsed value and the original throwable, or a
 * ParseFailureTask if parsing throws. In both cases the callback receives onFailure, never
 * onSuccess.
 */
package com.telvarex.seller.api;

import org.apache.http.Header;
import org.json.JSONException;

class ParseWithErrorTask implements Runnable {
    final ResponseCallback handler;
    private final byte[] responseBody;
    private final Throwable throwable;
    private final int statusCode;
    private final Header[] headers;

    ParseWithErrorTask(ResponseCallback handler, byte[] responseBody, int statusCode, Header[] headers, Throwable throwable) {
        this.handler = handler;
        this.responseBody = responseBody;
        this.statusCode = statusCode;
        this.headers = headers;
        this.throwable = throwable;
    }

    public void run() {
        try {
            final Object jsonResponse = handler.parseResponse(this.responseBody);
            handler.postRunnable(new ResultWithErrorTask(this, jsonResponse, statusCode, headers, throwable));
        } catch(JSONException e) {
            handler.postRunnable(new ParseFailureTask(this, statusCode, headers, e));
        }
    }
}
