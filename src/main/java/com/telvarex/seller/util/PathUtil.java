/*
 * Turns a picked image's Uri into a file path. File Uris give their path directly, and document
 * Uris from the external storage and media providers are resolved from their document id. Other
 * content Uris are looked up through the content resolver's data column, and every case that
 * cannot be resolved returns null.
 */
package com.telvarex.seller.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 图片Uri转文件路径工具类
 * 
 */
public class PathUtil {

	/**
	 * The file path behind a picked image's Uri (file Uri, document Uri from ACTION_OPEN_DOCUMENT
	 * or a media content Uri), or null when it cannot be resolved.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			// A document id has the form "kind:rest": for example "primary:DCIM/a.jpg" splits into
			// "primary" and "DCIM/a.jpg", and the second part is appended to the external storage
			// directory.
			String[] split = docId.split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// 外部存储: "primary:相对路径"
				if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
				return null;
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// 媒体库: "image:id"
				if (split.length > 1 && "image".equals(split[0])) {
					return getDataColumn(context,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?",
							new String[] { split[1] });
				}
				return null;
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// Only the data column is asked for; any exception is printed and ends in null, and
			// the finally block closes the cursor on every path.
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
