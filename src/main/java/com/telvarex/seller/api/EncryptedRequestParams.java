/*
 * Collects request parameters and turns them into the url params that are actually sent once the
 * loopj client asks for the HTTP entity. Callers set an action and add params, then getEntity runs
 * buildData. On the plain path, buildData wraps the device fields and the params map into a single
 * Gson-serialized "data" entry. With the encrypted flag set, it instead joins the existing url
 * params and replaces them with one RC4-encrypted "params" entry. On the plain path the action is
 * read only at that point.
 */
package com.telvarex.seller.api;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.google.gson.Gson;
import com.telvarex.seller.common.AppInfo;
import com.telvarex.seller.util.LogUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;

public class EncryptedRequestParams extends RequestParams {
	private String action;
	private boolean encrypted = false;
	/**
	 * Holds the caller-supplied values separately from urlParams until buildData nests them under
	 * the "params" key.
	 */
	private ConcurrentHashMap params = new ConcurrentHashMap();
	private Context context;
	
	public EncryptedRequestParams(Context context) {
		this.context = context;
	}

	/**
	 * Fills the envelope fields from AppInfo at build time. A null action here would make
	 * ConcurrentHashMap.put throw.
	 */
	private void addCommonParams(ConcurrentHashMap params) {
		params.put("action", action);
		params.put("appver", AppInfo.getAppVersionName(context));
		params.put("deviceid", AppInfo.getUniqueId(context));
		params.put("os", AppInfo.platform);
		params.put("osver", AppInfo.getOsVersion());
	}
	
	private void prepareParams() {
        buildData();
	}
	
	private void buildData() {
	    if(encrypted) {
	        encryptParams();
	    } else {
	        ConcurrentHashMap jsonParams = new ConcurrentHashMap();
    		addCommonParams(jsonParams);
    		// isbuyer is added before the emptiness check, so on the plain path the params map is
    		// nested every time.
    		params.put("isbuyer", 0);
    		if(!params.isEmpty()) {
    			jsonParams.put("params", params);
    		}
    	    Gson gson = new Gson();
    	    // The body becomes one form field shaped like
    	    // data={"action":...,"appver":...,"params":{"isbuyer":0,...}}.
    	    urlParams.put("data", gson.toJson(jsonParams));
	    }
	} 
	
	// Joins the url params as key=value pairs and replaces them with a single RC4-encrypted "params" entry.
	private void encryptParams() {
	    StringBuilder sb = new StringBuilder();
	    int index = 0;
	    for(Map.Entry<String, String> entry : urlParams.entrySet()) {
	        sb.append(entry.getKey()).append("=").append(entry.getValue());
	        index++;
	        // Counting entries places "&" only between pairs, so two entries give a=1&b=2 with no
	        // trailing separator.
	        if(index < urlParams.size()) {
	            sb.append("&"); 
	        }
	    }
	    Log.d("chenxin", "encodeRC5 result:" + sb);
		urlParams.clear();
		urlParams.put("params", Rc4Cipher.encrypt(sb.toString(), "5oiR5piv5LiA5LiqQkFTRTY05Zyo57q/57yW56CBL+ino+eggeeahOWwj+W3peWFt++8jOivt+i/memHjOi+k+WFpeimgeWkhOeQhueahOWtl+espuS4sg=="));
	
	}
	
	@Override
	public HttpEntity getEntity(ResponseHandlerInterface progressHandler) throws IOException {
		Log.d("chenxin", "HttpEntity");
		// Parameters are built here rather than when added, so every addParam and setAction must
		// happen before the client requests the entity.
		prepareParams();
		LogUtils.debug("lihua", "urlParams:" + urlParams.toString());
		return super.getEntity(progressHandler);
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void addParam(String key, Object value) {
		try {
			// ConcurrentHashMap refuses null values, so a null value is stored as an empty string
			// instead.
			params.put(key, null == value ? "" : value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
