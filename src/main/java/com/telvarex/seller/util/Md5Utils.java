/*
 * Returns the MD5 of a string as 32 lowercase hex characters, or an empty string if MD5 is
 * unavailable.
 */
package com.telvarex.seller.util;

import java.security.MessageDigest;

public class Md5Utils {
	public static String md5(String s) {  
	    MessageDigest mdInst;
	    try {  
	        mdInst = MessageDigest.getInstance("MD5");  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	        return "";  
	    }  
	    char[] temp = s.toCharArray();  
	    byte[] bptemp = new byte[temp.length];  
	    for(int i = 0; i < temp.length; i++){  
	        // Each char keeps only its low 8 bits, which matches ISO-8859-1 for chars up to
	        // U+00FF.
	        bptemp[i] = (byte) temp[i];  
	    }  
	    mdInst.update(bptemp);
	    byte[] digest = mdInst.digest();  
	  
	    StringBuffer sb = new StringBuffer();  
        for (int offset = 0; offset < digest.length; offset++) {
			int value = digest[offset];
			// Example: byte -1 becomes 255 and prints ff; byte 10 prints 0a.
			if (value < 0)  // 转为无符号值
				value += 256;
			if (value < 16)  // 不足两位时前面补零
				sb.append("0");
			sb.append(Integer.toHexString(value));
		}

	    return sb.toString();  
	}  
}
