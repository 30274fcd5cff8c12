/*
 * Encrypts and decrypts strings with DES in CBC mode using PKCS5 padding. The UTF-8 bytes of the
 * password serve as both the key and the IV. encrypt returns raw bytes, but decrypt expects hex
 * text, so the output of encrypt must pass through toHexString before it can be fed back to
 * decrypt.
 */
package com.zenbedor.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des {

	/**
	 * 加密
	 * 
	 * @param datasource
	 *            String
	 * @param password
	 *            String
	 * @return byte[]
	*/
	public static byte[] encrypt(String datasource, String password) throws Exception {

	 Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
	    // DESKeySpec takes the first 8 bytes, so a password shorter than 8 UTF-8 bytes throws
	    // InvalidKeyException.
	    DESKeySpec desKey = new DESKeySpec(password.getBytes("UTF-8"));
	    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
	    SecretKey secretKey = keyFactory.generateSecret(desKey);
	    // The IV is the same first 8 password bytes used for the key.
	    IvParameterSpec iv = new IvParameterSpec(password.getBytes("UTF-8"), 0, 8);
	    cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
	    // 获取数据并加密  
	    // 正式执行加密操作  
	    return cipher.doFinal(datasource.getBytes("UTF-8"));
	}

	/**
	 * 解密
	 * 
	 * @param src
	 *            String (16进制)
	 * @param password
	 *            String
	 * @return String
	 */
	public static String decrypt(String src, String password) throws Exception {
		 byte[] data = convertHexString(src);
		
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
	    DESKeySpec desKey = new DESKeySpec(password.getBytes("UTF-8"));
	    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
	    SecretKey secretKey = keyFactory.generateSecret(desKey);
	    IvParameterSpec iv = new IvParameterSpec(password.getBytes("UTF-8"), 0, 8);
	    cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
	    byte[] decryptedData = cipher.doFinal(data);
	    // Decodes with the platform default charset, while encrypt encodes with UTF-8.
	    return new String(decryptedData);
	}


	// 将16进制字符串转换为byte数组
	public static byte[] convertHexString(String ss)
	{
		// Each pair of hex digits becomes one byte, so "0a1f" gives {10, 31}. With an odd length
		// the last character is dropped, and a non-hex pair throws NumberFormatException.
		byte digest[] = new byte[ss.length() / 2];
		for (int i = 0; i < digest.length; i++)
		{
			String byteString = ss.substring(2 * i, 2 * i + 2);
			int byteValue = Integer.parseInt(byteString, 16);
			// Values above 127 wrap to negative bytes; for example, "ff" becomes -1.
			digest[i] = (byte) byteValue;
		}

		return digest;
	}

	// 将byte数组转换成16进制字符串
	public static String toHexString(byte b[]) {
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < b.length; ++i) {

			// Masking with 0xff maps a negative byte back to 0–255, so -1 becomes "ff". A single
			// digit is then padded, so 10 becomes "0a".
			String plainText = Integer.toHexString(0xff & b[i]);
			if (plainText.length() < 2) {

				plainText = "0" + plainText;

			}
			buffer.append(plainText);
		}

		return buffer.toString();

	}
}
