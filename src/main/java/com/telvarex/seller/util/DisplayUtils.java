/*
 * Reads screen density and uses it to convert dp to pixels and to choose a text length limit per
 * density bucket; truncateText calls getDpi.
 */
package com.telvarex.seller.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕分辨率工具类
 * 
 */
public class DisplayUtils {

	public static int getDpi(Activity activity){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.densityDpi;
	}

	/**
	 *	dp转换成px
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dpToPx(Context context ,int dp){
		float scale = 0;
		try {
			scale = context.getResources().getDisplayMetrics().density;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

		LogUtils.debug("devtag", "dp2px scale:"+scale+"  px:"+(dp * scale + 0.5f));
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus
        // 0.5 gives 28.
        return (int) (dp * scale + 0.5f);
	}

	/**
	 * 按屏幕密度截断文本，超出长度时以"..."结尾
	 *
	 * @param activity
	 * @param ldpiLength
	 * @param mdpiLength
	 * @param hdpiLength
	 * @param xhpiLength
	 * @param spanStr
	 * @return spanStr
     */
	public static String truncateText(Activity activity,int ldpiLength,int mdpiLength,int hdpiLength,int xhpiLength,String spanStr){

		int dpi = DisplayUtils.getDpi(activity);
		int length = spanStr.length();

		LogUtils.debug("devtag", "GoodsListAdapter setLimit xxhpiLength:" + xhpiLength + " spanStr:" + spanStr + " length:" + length + " dpi:" + dpi);

		// Buckets are checked in order: up to 160, 161 to 240, 241 to 320, then above 320, so 320
		// itself lands in the third. A cut keeps limit minus 4 chars plus "...", so a limit of 10
		// turns a 15-char string into 9 chars; limits must be at least 4.
		if (dpi <= 160) {
			if (length > ldpiLength) {
				LogUtils.debug("devtag","PriceTextView setLimit spanStr1: "+spanStr+ " hascode:"+spanStr.hashCode());
				spanStr = spanStr.substring(0,ldpiLength - 4)+"...";
			}
		}else if (dpi <= 240 && dpi >160) {
			if (length > mdpiLength) {
				spanStr = spanStr.substring(0,mdpiLength - 4)+"...";
			}
		}else if (dpi <=320 && dpi >240) {
			// A zero limit for the two higher buckets turns truncation off.
			if (hdpiLength != 0 && length> hdpiLength) {
				spanStr = spanStr.substring(0,hdpiLength - 4)+"...";
			}
		}else if (dpi >= 320) {
			if ( xhpiLength != 0 && length >xhpiLength) {
				spanStr = spanStr.substring(0,xhpiLength - 4)+"...";
			}
		}

		return spanStr;
	}
}
