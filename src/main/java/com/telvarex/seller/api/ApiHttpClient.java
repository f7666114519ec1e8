/*
 * Shared async HTTP client that sends API calls as POSTs to one backend script, with action text
 * appended to its URL, and uploads to a separate script. The single instance is created lazily
 * under a class lock. Only the Context overload sets the 10-second timeout, so the first caller
 * decides whether it applies. Each request gets a fresh HTTP context layered over the shared one.
 */
package com.telvarex.seller.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.telvarex.seller.util.LogUtils;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Http请求类
 * 
 */
public class ApiHttpClient extends AsyncHttpClient {
	private static ApiHttpClient instance;
	private Context context;
	private static String TAG = "testuser";

	private ApiHttpClient() {
	}

	private ApiHttpClient(Context context) {
		this.context = context;
	}

	/**
	 * Returns whatever instance exists. Called first, it builds one with no context and no custom
	 * timeout, and later getInstance(Context) calls leave that instance as it is.
	 */
	public static ApiHttpClient getInstance() {
		if (instance == null)
			synchronized (ApiHttpClient.class) {
				if (instance == null) {
					instance = new ApiHttpClient();
				}
			}

		return instance;
	}

	public static ApiHttpClient getInstance(Context context) {
		if (instance == null)
			synchronized (ApiHttpClient.class) {
				if (instance == null) {
					instance = new ApiHttpClient(context);
					instance.setTimeout(10000); // 设置超时时间
				}
			}

		return instance;
	}

	/**
	 * Requests run at once, and httpclient keeps each one's connection in its context: each gets
	 * its own context, over the shared one that holds the cookies.
	 */
	@Override
	protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
		return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
				responseHandler, context);
	}

	/**
	 * 向默认接口地址发送 POST 请求
	 */
	public RequestHandle post(Context context, RequestParams requestParams,
			ResponseHandlerInterface responseHandler) {

		LogUtils.debug(TAG, "MyHttpClient post");
		return super.post(context,
				"http://api.shop-backend.example/v1.3/api/index.php", requestParams,
				responseHandler);

	}

	@Override
	public RequestHandle post(Context context, String action,
			RequestParams requestParams, ResponseHandlerInterface responseHandler) {

		// action is appended directly after index.php with no separator added, so it must bring
		// its own, such as a leading question mark for a query string.
		String url = "http://api.shop-backend.example/v1.3/api/index.php" + action;
		LogUtils.debug(TAG, "MyHttpClient post action:" + action);

		return super.post(context, url, requestParams, responseHandler);
	}

	public RequestHandle upload(Context context, RequestParams requestParams,
			ResponseHandlerInterface responseHandler) {

		LogUtils.debug(TAG, "MyHttpClient upload");

		// Same request flow as the default post, pointed at the upload script instead.
		return super.post(context,
				"http://api.shop-backend.example/v1.3/api/upload.php", requestParams,
				responseHandler);
	}
}
