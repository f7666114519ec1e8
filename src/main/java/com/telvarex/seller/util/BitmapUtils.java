/*
 * Compresses a bitmap to JPEG at quality 50 in memory and returns the bytes as an input stream.
 */
package com.telvarex.seller.util;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {
	
	public static InputStream toJpegStream(Bitmap photo){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}
}
