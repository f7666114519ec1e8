package com.telvarex.seller.api;

import android.content.Context;

import com.b.a.a.v;
import com.b.a.a.w;
import com.b.a.a.z;
import com.telvarex.seller.util.LogUtils;

/**
 * Http请求类
 * 
 */
public class ApiHttpClient extends com.b.a.a.b {
	private static ApiHttpClient instance;
	private Context context;
	private static String TAG = "testuser";

	private ApiHttpClient() {
	}

	private ApiHttpClient(Context context) {
		this.context = context;
	}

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
					instance.a(10000); // 设置超时时间
				}
			}

		return instance;
	}

	/**
	 * 向默认接口地址发送 POST 请求
	 */
	public v post(Context context, w requestParams,
			z responseHandler) {

		LogUtils.debug(TAG, "MyHttpClient post");
		return super.a(context,
				"http://api.shop-backend.example/v1.3/api/index.php", requestParams,
				responseHandler);

	}

	@Override
	public v a(Context context, String action,
			w requestParams, z responseHandler) {

		String url = "http://api.shop-backend.example/v1.3/api/index.php" + action;
		LogUtils.debug(TAG, "MyHttpClient post action:" + action);

		return super.a(context, url, requestParams, responseHandler);
	}

	public v upload(Context context, w requestParams,
			z responseHandler) {

		LogUtils.debug(TAG, "MyHttpClient upload");

		return super.a(context,
				"http://api.shop-backend.example/v1.3/api/upload.php", requestParams,
				responseHandler);
	}
}
