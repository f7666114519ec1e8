/*
 * Implements the RC4 stream cipher with a UTF-8 key and carries ciphertext as lowercase hex text.
 * encrypt encodes the plain text as UTF-8, runs rc4Crypt, widens each byte to a char and
 * hex-encodes it at two digits per byte. decrypt reverses the hex step and runs the same rc4Crypt,
 * because XOR with an identical keystream undoes itself. Each rc4Crypt call schedules a fresh
 * state from the key, so calls share no state.
 */
package com.telvarex.seller.api;

import java.io.UnsupportedEncodingException;

// RC4 stream cipher; encrypted output is written as a hex string.
public class Rc4Cipher {
	private static byte hexPairToByte(byte ch1, byte ch2) {
		// Each ASCII hex digit is parsed alone as 0..15. The high digit is shifted four bits and
		// XORed with the low one, so '3','f' gives 0x30 ^ 0x0F = 0x3F.
		byte value = (byte) (((Byte.decode("0x"+new String(new byte[]{ch1}))<<4) ^ Byte.decode("0x"+new String(new byte[]{ch2}))));
		return value;
	}
	
	public static String decrypt(String enText, String key){
		if(null == enText || null == key) {
			return null;
		}
		
		byte[] cipher = hexToBytes(enText);
		// The recovered bytes are turned into text with the platform default charset.
		return new String(rc4Crypt(cipher, key));
	}
	
	private static String bytesToString(byte[] encrypted) {
		StringBuffer strBuf = new StringBuffer(encrypted.length);
		for (int i = 0; i < encrypted.length; i++) {
			// Negative bytes widen to chars such as 0xFFAB for 0xAB; toHex masks them back with &
			// 0xFF.
			strBuf.append((char) encrypted[i]);
		}
		return strBuf.toString();
	}
	
	private static byte[] hexToBytes(String values) {
		int numberValues = values.length();
		// Pairs are read from the start, so an odd trailing digit is ignored: "0a1" yields a
		// single byte, 0x0A.
		byte[] bytes = new byte[numberValues / 2];
		byte[] valuesBytes = values.getBytes();

		for (int count = 0; count < (numberValues / 2); count++) {
			bytes[count] = hexPairToByte(valuesBytes[count * 2],
					valuesBytes[(count * 2) + 1]);
		}
		return bytes;
	}
	
	private static byte[] rc4Crypt(byte[] text, String pwd) {
		byte[] box = initKeyState(pwd);
		byte[] cipher = new byte[text.length];
		int j = 0;
		int a = 0;

		for (int i = 0; i < text.length; i++) {
			// Each step advances a, adds the state value at a into j, swaps the two entries, and
			// XORs the entry at their summed index with the next input byte.
			a = (a + 1) & 0xFF;
			j = (j + (box[a] & 0xFF)) & 0xFF;
			byte tmp = box[a];
			box[a] = box[j];
			box[j] = tmp;

			int k = ((box[a] & 0xFF) + (box[j] & 0xFF)) & 0xFF;
			cipher[i] = (byte) (box[k] ^ text[i]);
		}
		return cipher;
	
	}
	
	private static String toHex(String sStr){  
        String result = "";  
  
        for(int i = 0; i < sStr.length(); i++){  
            String tempStr = Integer.toHexString(sStr.charAt(i)&0xFF);  
  
            if(tempStr.length() == 1){  
                // Single digits are padded so every byte takes exactly two characters, for example
                // 0x0a becomes "0a". This keeps hexToBytes pairing aligned.
                tempStr = '0' + tempStr;  
            }  
            result = result + tempStr;  
        }  
        return result;  
    }
	
	public static byte[] encryptToBytes(String plain, String key) {
		byte[] cipher = null;
		// Returns null when either argument is null.
		if(null == plain || null == key) {
			return cipher;
		}
		try {
			cipher = plain.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		cipher = rc4Crypt(cipher, key);
		return cipher;
	}
	
	public static String encrypt(String plain, String key) {
		if(null == plain || null == key) {
			return null;
		}
		// Returns null for a null argument; otherwise the result is twice as many hex characters
		// as there are UTF-8 bytes.
		return toHex(bytesToString(encryptToBytes(plain, key)));
	}
	
	// RC4 key scheduling; returns null for an empty key.
	private static byte[] initKeyState(String key) {
		byte[] cryptArray = null;
		try {
			cryptArray = key.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		byte[] ds = new byte[256];
		for (int i = 0; i < ds.length; i++) {
			ds[i] = (byte)i;
		}
		if(null == cryptArray || cryptArray.length == 0) {
			return null;
		}
		for (int i = 0, j = 0, index = 0; i < 256; i++) {
			// Key scheduling lets index cycle through the key bytes, so a 3-byte key is used at
			// positions 0,1,2,0,1,2... across the 256 swaps.
			j = (j + ((cryptArray[index] & 0xFF) + (ds[i] &0xFF))) & 0xFF;
			byte temp = ds[i];
			ds[i] = ds[j];
			ds[j] = temp;
			index = (index + 1) % cryptArray.length;
		}
		return ds;
	}
}
