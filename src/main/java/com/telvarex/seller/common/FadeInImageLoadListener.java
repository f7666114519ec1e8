/*
 * Fades in an image only the first time its URI finishes loading. Shown URIs are kept in one
 * static list that every instance shares. After that first fade, the listener sets
 * MyImageView.loadComplete to true.
 */
package com.telvarex.seller.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.telvarex.seller.util.LogUtils;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

//实现图片加载listener  
class FadeInImageLoadListener extends SimpleImageLoadingListener {
	/**
	 * Because the list is static, all instances share one record. Collections.synchronizedList
	 * serializes each single call on it.
	 */
	static final List<String> displayedUris = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap does nothing, and the URI is not recorded.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			// contains scans the list linearly. A URI seen before gets no animation and leaves
			// loadComplete unchanged.
			boolean firstDisplay = !displayedUris.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);// 时间可以自己设定,将毫秒做为单位传递
				displayedUris.add(imageUri);
                LogUtils.debug("xiaohong", "onLoadingComplete");
				MyImageView.loadComplete = true;
				LogUtils.debug("xiaohong", "isLoadComplete==" + MyImageView.loadComplete);
			}
		}
	}
}
