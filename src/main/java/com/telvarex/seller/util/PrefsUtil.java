/*
 * Reads and writes single string and int values in a named private SharedPreferences file. Each
 * call opens the file by name, so a read sees a write only when it uses the same file name and
 * key.
 */
package com.telvarex.seller.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具类
 * 
 */
public class PrefsUtil {

	public static String getString(Context context, String fileName, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	public static void putString(Context context, String fileName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// commit writes synchronously, so a read made right after this call sees the new value.
		sp.edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String fileName, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}

	public static void putInt(Context context, String fileName, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).commit();
	}
}
