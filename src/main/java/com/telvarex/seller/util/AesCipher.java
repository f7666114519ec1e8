package com.telvarex.seller.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 * */
public class AesCipher {
	public static String encrypt(String inputString) {

		try {
			Cipher localCipher = Cipher.getInstance("AES/CBC/NoPadding");
			int i = localCipher.getBlockSize();
			byte[] arrayOfByte1 = inputString.getBytes();
			int j = arrayOfByte1.length;
			int k = j % i;

			// 补零到块大小的整数倍
			byte[] byteArray = null;
			if (k != 0) {
				int kl = i - j % i;
				byteArray = new byte[j + kl];
			} else {
				byteArray = new byte[j];
			}

			System.arraycopy(arrayOfByte1, 0, byteArray, 0, arrayOfByte1.length);

			localCipher.init(1,
					new SecretKeySpec("1234567812345678".getBytes(), "AES"),
					new IvParameterSpec("1234567812345678".getBytes()));
			byte[] arrayOfByte2 = localCipher.doFinal(byteArray);

			String base64code = Base64.encodeToString(arrayOfByte2,
					Base64.DEFAULT);
			return base64code;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	public static String decrypt(String base64code) {

		try {
			byte[] arrayOfByte2 = Base64.decode(base64code, Base64.DEFAULT);
			Cipher localCipher = Cipher.getInstance("AES/CBC/NoPadding");
			localCipher.init(2,
					new SecretKeySpec("1234567812345678".getBytes(), "AES"),
					new IvParameterSpec("1234567812345678".getBytes()));
			byte[] arrayOfByte1 = localCipher.doFinal(arrayOfByte2);
			int i = 0;
			for (int k = arrayOfByte1.length - 1; k >= 0; k--) {
				if (arrayOfByte1[k] == 0) {
					i++;
				}
			}
			byte[] newByte = new byte[arrayOfByte1.length - i];
			System.arraycopy(arrayOfByte1, 0, newByte, 0, newByte.length);
			return new String(newByte, "utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
