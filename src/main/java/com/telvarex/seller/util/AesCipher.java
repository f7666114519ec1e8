/*
 * Encrypts a string with AES in CBC mode and returns Base64, and reverses that. Both methods build
 * the cipher with the same fixed key and IV, so only text produced by encrypt decrypts correctly;
 * any failure is printed and yields null.
 */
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
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			int blockSize = cipher.getBlockSize();
			byte[] plainBytes = inputString.getBytes();
			int length = plainBytes.length;
			// With NoPadding the input must fill whole blocks, so the bytes are zero-filled: 20
			// bytes with a 16-byte block give remainder 4, padding 12 and a 32-byte buffer.
			int remainder = length % blockSize;

			// 补零到块大小的整数倍
			byte[] byteArray = null;
			if (remainder != 0) {
				int padding = blockSize - length % blockSize;
				byteArray = new byte[length + padding];
			} else {
				byteArray = new byte[length];
			}

			System.arraycopy(plainBytes, 0, byteArray, 0, plainBytes.length);

			cipher.init(Cipher.ENCRYPT_MODE,
					new SecretKeySpec("1234567812345678".getBytes(), "AES"),
					new IvParameterSpec("1234567812345678".getBytes()));
			byte[] encrypted = cipher.doFinal(byteArray);

			return Base64.encodeToString(encrypted,
					Base64.DEFAULT);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	public static String decrypt(String base64code) {

		try {
			byte[] encrypted = Base64.decode(base64code, Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE,
					new SecretKeySpec("1234567812345678".getBytes(), "AES"),
					new IvParameterSpec("1234567812345678".getBytes()));
			byte[] plainBytes = cipher.doFinal(encrypted);
			// Counts every zero byte in the result and drops that many bytes from the end, which
			// strips the fill added by encrypt.
			int zeroCount = 0;
			for (int k = plainBytes.length - 1; k >= 0; k--) {
				if (plainBytes[k] == 0) {
					zeroCount++;
				}
			}
			byte[] newByte = new byte[plainBytes.length - zeroCount];
			System.arraycopy(plainBytes, 0, newByte, 0, newByte.length);
			return new String(newByte, "utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
