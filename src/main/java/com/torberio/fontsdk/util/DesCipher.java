/*
 * Builds a pair of DES ciphers once from a string key, and only decryption is exposed. decrypt
 * turns a hex string into bytes, runs them through the decrypt cipher and decodes the plaintext
 * with the platform charset. The no-argument constructor uses the built-in default key.
 */
package com.torberio.fontsdk.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密/解密的工具类
 * 
 */
public final class DesCipher {

	// 可修改密钥，将默认密钥设置为你的密钥
	private static String defaultKey = "CHANGEME";

	// 加密工具
	private Cipher encryptCipher = null;

	// 解密工具
	private Cipher decryptCipher = null;

	/**
	 * 
	 * 使用默认的密钥
	 * 
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 * @throws NoSuchAlgorithmException
	 */
	public DesCipher() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		this(defaultKey);
	}

	/**
	 * Only the first 8 bytes of id, taken in the platform charset, form the key, so ids sharing
	 * those bytes yield the same key.
	 */
	public DesCipher(String id) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		Key key = makeKey(id.getBytes());
		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key);
		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}

	private static Key makeKey(byte[] bytes) {
		// DES keys are 8 bytes; a shorter source such as "abc" fills bytes 0 to 2 and leaves the
		// other five zero.
		byte[] tmp = new byte[8];
		for (int i = 0; i < bytes.length && i < tmp.length; i++) {
			tmp[i] = bytes[i];
		}
		return new SecretKeySpec(tmp, "DES");
	}

	// 把十六进制字符串转换以字节数组
	private static byte[] hexToBytes(String str) {
		byte[] bytes = str.getBytes();
		int n = bytes.length;
		byte[] b = new byte[n / 2];

		String tmp = null;
		// Expects even-length hex: "0aff" gives 0x0a and 255 cast to byte, which is -1. With an
		// odd length the last two-char slice runs past the end and throws.
		for (int i = 0; i < n; i += 2) { // 两个字符表示一个字节
			tmp = new String(bytes, i, 2);
			b[i / 2] = (byte) Integer.parseInt(tmp, 16); // 按16进制解析
		}

		return b;
	}

	public final String decrypt(String src) throws BadPaddingException, IllegalBlockSizeException {
		byte[] bytes = hexToBytes(src);
		// doFinal throws BadPaddingException when the key or data do not match, which the receiver
		// catches and treats as a rejected intent.
		byte[] buf = decryptCipher.doFinal(bytes);
		return new String(buf);
	}
}
