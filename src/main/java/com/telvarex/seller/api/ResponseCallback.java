/*
 * Turns the HTTP library's callbacks into one message on the caller's handler. Byte callbacks hand
 * the body to ParseSuccessTask or ParseWithErrorTask, on a new thread unless synchronous mode is
 * on; the typed overloads then classify the reply. Each classification ends in sendResult, which
 * fills and sends the single Message field, so subclasses supply only parse.
 */
package com.telvarex.seller.api;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telvarex.seller.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Reply handler of every request. The reply is {"code": 0, "msg": "text", "result": ...}; the
 * outcome goes to the caller's handler as one message with the request's code as what:
 * arg1 0 and obj = parse(reply) on success, otherwise arg1 = the server code and obj = msg, or
 * arg1 -1 and a text when no usable reply came. Code 338 (not logged in) also opens the login screen.
 */
class ResponseCallback extends TextHttpResponseHandler {
    private static final String TAG = "ResponseCallback";
    private final Handler handler;
    /**
     * Created once per callback with the request code as what; a subclass may set arg2 during
     * parse, before sendResult adds arg1 and obj.
     */
    protected Message message;

    ResponseCallback(Handler handler, int what) {
        // The charset getResponseString uses in parseResponse to decode the body into text.
        super("UTF-8");
        this.handler = handler;
        this.message = new Message();
        this.message.what = what;
    }

    /**
     * Turns a successful reply into the message's obj. Subclasses read their part of the reply.
     */
    protected Object parse(JsonObject reply) {
        return null;
    }

    private void sendResult(int code, Object obj) {
        message.arg1 = code;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Not an override; the 204 case also calls it with an empty object, which lacks code and so
     * yields -1 with the data-error text.
     */
    public void onSuccess(int statusCode, Header[] headers, JsonObject response) {
        if (!response.has("code")) {
            sendResult(-1, "服务器数据异常");
            return;
        }
        int code = response.get("code").getAsInt();
        if (code == 0) {
            Object obj;
            try {
                // Any exception from a subclass parse, such as getAsJsonObject on a non-object
                // result, becomes -1 with the data-error text.
                obj = parse(response);
            } catch (Exception e) {
                LogUtils.warn(TAG, "parse failed: " + e);
                sendResult(-1, "服务器数据异常");
                return;
            }
            sendResult(0, obj);
        } else {
            // An absent msg, or one that is an object, array or JSON null, leaves the text empty.
            String msg = "";
            if (response.has("msg") && response.get("msg").isJsonPrimitive()) {
                msg = response.get("msg").getAsString();
            }
            if (code == 338) {
                // A separate message, what 1 and arg1 338, goes to a new LoginRedirectHandler; the
                // caller still gets its own message with arg1 338.
                Message redirect = new Message();
                redirect.what = 1;
                redirect.arg1 = 338;
                new LoginRedirectHandler(this).sendMessage(redirect);
            }
            sendResult(code, msg);
        }
    }

    /**
     * A top-level array is not the code envelope, so it counts as bad data.
     */
    public void onSuccess(int statusCode, Header[] headers, JsonArray response) {
        sendResult(-1, "服务器数据异常");
    }

    /**
     * Both JSON failure overloads ignore the error body and report the network-failure text.
     */
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JsonObject errorResponse) {
        LogUtils.warn(TAG, "request failed: " + statusCode + " " + throwable);
        sendResult(-1, "网络连接失败");
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JsonArray errorResponse) {
        LogUtils.warn(TAG, "request failed: " + statusCode + " " + throwable);
        sendResult(-1, "网络连接失败");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        sendResult(-1, "服务器数据异常");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
        LogUtils.warn(TAG, "request failed: " + statusCode + " " + throwable);
        // A 2xx status means a body arrived but could not be used, so 200 gives the data-error
        // text while 500 gives network failure.
        if (statusCode >= 200 && statusCode < 300) {
            sendResult(-1, "服务器数据异常");
        } else {
            sendResult(-1, "网络连接失败");
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        // 204 carries no body, so parsing is skipped; any other status hands the bytes to
        // ParseSuccessTask.
        if (statusCode != 204) {
            Runnable parser = new ParseSuccessTask(this, responseBytes, statusCode, headers);
            if (!getUseSynchronousMode()) {
                new Thread(parser).start();
            } else {
                parser.run();
            }
        } else {
            onSuccess(statusCode, headers, new JsonObject());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
            Throwable throwable) {
        // With no body there is nothing to parse, so a null JSON error body goes straight to the
        // network-failure result.
        if (responseBytes != null) {
            Runnable parser = new ParseWithErrorTask(this, responseBytes, statusCode, headers,
                    throwable);
            if (!getUseSynchronousMode()) {
                new Thread(parser).start();
            } else {
                parser.run();
            }
        } else {
            onFailure(statusCode, headers, throwable, (JsonObject) null);
        }
    }

    @Override
    protected void postRunnable(Runnable runnable) {
        super.postRunnable(runnable);
    }

    /**
     * The body as a JsonObject or JsonArray when it looks like JSON, otherwise as its text; null
     * for no body.
     */
    protected Object parseResponse(byte[] responseBody) throws JSONException {
        // A null body returns null before any decoding.
        if (null == responseBody) {
            return null;
        }
        Object result = null;
        String jsonString = getResponseString(responseBody, getCharset());
        if (jsonString != null) {
            // Trimming comes before the byte-order-mark check, and only text then starting with {
            // or [ is parsed.
            jsonString = jsonString.trim();
            if (jsonString.startsWith(UTF8_BOM)) {
                jsonString = jsonString.substring(1);
            }
            if (jsonString.startsWith("{") || jsonString.startsWith("[")) {
                try {
                    result = JsonParser.parseString(jsonString);
                } catch (JsonParseException e) {
                    throw new JSONException(e.getMessage());
                }
            }
        }
        // Text not starting with { or [, such as OK, is returned as that String.
        if (result == null) {
            result = jsonString;
        }
        return result;
    }
}
