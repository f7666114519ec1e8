/*
 * An ImageView that loads remote images through Universal Image Loader, with memory and disk
 * caching, rounded corners and a placeholder chosen by category. Corner radius and category can
 * come from layout attributes. loadImage records the URL and always fades the image in, while
 * displayImage lets the caller skip the fade.
 */
package com.telvarex.seller.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telvarex.seller.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MyImageView extends ImageView {
	/**
	 * In pixels once read from layout, since getDimension converts the attribute; the 4.0 default
	 * is used as is.
	 */
	public float cornerRadius = 4.0f;// 弧度设定
	/**
	 * Static, so isLoadComplete reports one value shared by every instance.
	 */
	static boolean loadComplete = false;
	private String loadUrl;
	private String category = "";
	protected ImageLoader imageLoader = ImageLoader.getInstance();// ImageLoader对象

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	/**
	 * 从layout的attrs中读取参数
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyImageView);
		cornerRadius = a.getDimension(R.styleable.MyImageView_cornerRadius, cornerRadius);
		// getString returns null when the attribute is absent, replacing the empty default.
		category = a.getString(R.styleable.MyImageView_category);

		a.recycle();
	}

	public void loadImage(String url, String category) {
		this.loadUrl = url;
		displayImage(url, category, true);
	}

	public void displayImage(String url, String category, boolean isNeedAnim) {
		DisplayImageOptions options;
		// Only the exact string LOADING_GOODS_IMG selects the goods placeholder, and any other
		// value gets the shop placeholder; category must not be null.
		if (category.equals("LOADING_GOODS_IMG")) {
			// The radius is truncated to int, so 4.5 becomes 4.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.goods_defult)
					.showImageForEmptyUri(R.drawable.goods_defult)
					.showImageOnFail(R.drawable.goods_defult).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer((int) cornerRadius)).build();
		} else {
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shop_defult)
					.showImageForEmptyUri(R.drawable.shop_defult)
					.showImageOnFail(R.drawable.shop_defult).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer((int) cornerRadius)).build();
		}

		if (isNeedAnim) {
			ImageLoader.getInstance().displayImage(url, this, options, new FadeInImageLoadListener());
		} else {
			ImageLoader.getInstance().displayImage(url, this, options);
		}
	}

	public boolean isLoadComplete() {
		return this.loadComplete;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	@Override
	public void setImageResource(int resId) {
		try {
			// Exceptions from the parent are printed and swallowed.
			super.setImageResource(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
