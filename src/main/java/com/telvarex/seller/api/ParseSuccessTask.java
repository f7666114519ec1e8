/*
 * Parses the body of a successful HTTP response with the callback's parseResponse, then posts the
 * outcome through postRunnable. The outcome is a JsonSuccessTask on success or a JsonFailureTask
 * on a JSONException, and either one later calls back into the same ResponseCallback.
 */
package com.telvarex.seller.api;

import org.apache.http.Header;
import org.json.JSONException;

class ParseSuccessTask implements Runnable {
    final ResponseCallback handler;
    private final byte[] responseBody;
    private final int statusCode;
    private final Header[] headers;

    ParseSuccessTask(ResponseCallback handler, byte[] responseBody, int statusCode, Header[] headers) {
        this.handler = handler;
        this.responseBody = responseBody;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    public void run() {
        try {
            final Object jsonResponse = handler.parseResponse(this.responseBody);
            handler.postRunnable(new JsonSuccessTask(this, jsonResponse, statusCode, headers));
        } catch(JSONException e) {
            handler.postRunnable(new JsonFailureTask(this, statusCode, headers, e));
        }
    }
}
