/*
 * Static helpers for string checks, phone and username validation, nth-occurrence search and
 * formatting of timestamps given in seconds. Date formats come either from fresh SimpleDateFormat
 * instances or from per-thread holders.
 */
package com.telvarex.seller.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class CommonUtils {
	/**
	 * SimpleDateFormat keeps mutable state, so each thread gets its own instance through this
	 * ThreadLocal.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final ThreadLocal dateFormatHolder = new DateFormatHolder();
	@SuppressLint("SimpleDateFormat")
	private static final ThreadLocal dateTimeFormatHolder = new DateTimeFormatHolder();
	private static final Pattern emailPattern = Pattern
			.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	// 匹配手机号段
	private static final Pattern mobilePattern = Pattern
			.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
	private static final Pattern phonePattern = Pattern
			.compile("^(0[0-9]{2,3})?([2-9][0-9]{6,7})$");

	/**
	 * 返回target在str中第n次出现的位置，找不到返回-1
	 */
	public static int indexOfNth(String str, String target, int n) {
		int index = 0;
		int count = 0;
		// Advancing index by one after a hit lets matches overlap: in "a,b,c" with target "," and
		// n=2 the hits are 1 then 3, so 3 is returned; n of 0 or less never matches and ends in
		// -1.
		do {
			index = str.indexOf(target, index);
			if (index == -1) {
				return -1;
			}
			if (++count == n) {
				return index;
			}
			index++;
		} while (index < str.length());
		return -1;
	}

	/**
	 * Format the date time
	 *
	 * @param dateTime
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(long dateTime) {
		// dateTime is in seconds; it is multiplied by 1000 for Date.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(dateTime * 1000));
	}
	/**
	 * 获取当前日期， 格式为yyyyMMdd
	 *
	 * @return
	 */
	public static long getCurrentDateNumber() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = (SimpleDateFormat) dateFormatHolder.get();
		String dateStr = df.format(c.getTime());
		// Removing the dashes from yyyy-MM-dd leaves eight digits that parse as a yyyyMMdd number.
		dateStr = dateStr.replace("-", "");
		return Long.parseLong(dateStr);
	}
	/**
	 * 格式化时间，精确到个位，如1分钟前，11小时前等
	 *
	 * @param dateTime
	 *            计算的时间
	 * @param now
	 *            当前时间
	 * @return 时间差字符串
	 */
	public static String formatRelativeTime(long dateTime, long now) {
		StringBuffer timeStr = new StringBuffer();
		// The absolute value treats future times like past ones; integer division truncates, so
		// 3700 seconds gives 1 hour and anything under 60 seconds reports 1 minute.
		long period = Math.abs(now - dateTime);

		if (period < 60)
		{
			timeStr.append(String.valueOf(1));
			timeStr.append("分钟前");
		}
		else if (period < 60 * 60)
		{
			timeStr.append(String.valueOf(period / 60));
			timeStr.append("分钟前");
		}
		else if (period < 24l * 60 * 60)
		{
			timeStr.append(String.valueOf(period / 60 / 60));
			timeStr.append("小时前");
		}
		else
		{
			timeStr.append(String.valueOf(period / 60 / 60 / 24));
			timeStr.append("天前");
		}

		return timeStr.toString();
	}
	/**
	 * Returns true if the string is null, 0-length or whitespace only.
	 *
	 * @param str
	 *            the string to be examined
	 * @return true if str is null or zero length, or has whitespaces only
	 */
	public static boolean isBlank(String str) {
		int strLen;
		if (str == null || (strLen = str.length()) == 0)
			return true;
		for (int i = 0; i < strLen; i++) {
			char ch = str.charAt(i);
			// Only space, tab, CR and LF count as blank; any other whitespace returns false.
			if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n')
				return false;
		}
		return true;
	}
	/**
	 * 格式化日期，精确到天
	 *
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
	}
	public static boolean isPhoneNumber(String number) {
		if (number == null || number.trim().length() == 0) {
			return false;
		}
		// Accepts an 11-digit mobile number starting 13, 15 (not 154) or 18, or a landline of 7 or
		// 8 digits starting 2-9 with an optional area code of 0 plus 2 or 3 digits.
		return mobilePattern.matcher(number).matches()
				|| phonePattern.matcher(number).matches();
	}
	public static boolean isEmpty(String str) {
		return str == null || str.trim().equals("");
	}

	/**
	 * 验证用户名
	 *
	 * @param username
	 * @return
	 */
	public static boolean isValidUsername(String username){
		// Allows CJK ideographs U+4E00 to U+9FA5, ASCII letters, digits, underscore and hyphen;
		// the {0,} quantifier also accepts an empty name.
		return Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$").matcher(username).matches();
	}

}
