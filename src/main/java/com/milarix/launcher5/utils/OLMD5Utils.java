/*
 * Computes a file's or stream's MD5 as 32 lowercase hex digits and compares it, ignoring case,
 * with an expected digest. Each checkMD5 rejects an empty digest or null source, delegates to the
 * matching calculateMD5, and returns false on a null result. The stream versions close the stream
 * they are given.
 */
package com.milarix.launcher5.utils;

import android.text.TextUtils;

import com.melrelix.livesdk.commons.log.Log2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5相关工具
 */
public class OLMD5Utils {

	/**
	 * 验证MD5
	 * @param md5 String
	 * @param updateFile File
	 * @return 是否相同
	 */
	public static boolean checkMD5(String md5, File updateFile) {
		boolean isValid = false;
		
		if (TextUtils.isEmpty(md5) || updateFile==null) {
			Log2.errorMessage("MD5 string empty or updateFile null");
		} else {
			String calculatedDigest = calculateMD5(updateFile);
			if (calculatedDigest == null) {
				Log2.errorMessage("calculatedDigest null");
			} else {
				Log2.verbose("Calculated digest: " + calculatedDigest);
				Log2.verbose("Provided digest: " + md5);

				// Case-insensitive, so an upper-case expected digest still matches the lowercase
				// output.
				isValid = calculatedDigest.equalsIgnoreCase(md5);
			}
		}
		return isValid;
	}

	/**
	 * 计算MD5
	 * @param updateFile File
	 * @return md5
	 */
	public static String calculateMD5(File updateFile) {
		MessageDigest digest;
		try {
			// A missing MD5 provider or a file that cannot be opened yields null, which checkMD5
			// turns into false; a read error instead throws RuntimeException, which checkMD5 does
			// not catch.
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Log2.errorException("Exception while getting digest", e);
			return null;
		}

		InputStream is;
		try {
			is = new FileInputStream(updateFile);
		} catch (FileNotFoundException e) {
			Log2.errorException("Exception while getting FileInputStream", e);
			return null;
		}

		byte[] buffer = new byte[8192];
		int read;
		try {
			// Reads 8192-byte chunks until read returns -1 at end of stream.
			while ((read = is.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
			byte[] md5sum = digest.digest();
			// Signum 1 keeps the 16 bytes positive. toString(16) drops leading zeros, so a digest
			// starting with byte 0x0f gives 31 digits, and the format call left-pads it back to 32
			// with '0'.
			BigInteger bigInt = new BigInteger(1, md5sum);
			String output = bigInt.toString(16);
			// Fill to 32 chars
			output = String.format("%32s", output).replace(' ', '0');
			return output;
		} catch (IOException e) {
			throw new RuntimeException("Unable to process file for MD5", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log2.errorException("Exception on closing MD5 input stream", e);
				}
			}
		}
	}
	
	/**
	 * MD5校验
	 * @param md5
	 * @param in
	 * @return
	 */
	public static boolean checkMD5(String md5, InputStream in) {
		// Same checks as the File version; a null stream counts as invalid rather than throwing.
		boolean isValid = false;
		
		if (TextUtils.isEmpty(md5) || in==null) {
			Log2.errorMessage("MD5 string empty or updateFile null");
		} else {
			String calculatedDigest = calculateMD5(in);
			if (calculatedDigest == null) {
				Log2.errorMessage("calculatedDigest null");
			} else {
				Log2.verbose("Calculated digest: " + calculatedDigest);
				Log2.verbose("Provided digest: " + md5);

				isValid = calculatedDigest.equalsIgnoreCase(md5);
			}
		}
		return isValid;
	}
	
	/**
	 * 获取md5
	 * @param in
	 * @return
	 */
	public static String calculateMD5(InputStream in) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Log2.errorException("Exception while getting digest", e);
			return null;
		}

		// The caller's stream is read to its end and closed in finally, so it cannot be reused
		// afterwards.
		InputStream is = in;

		byte[] buffer = new byte[8192];
		int read;
		try {
			while ((read = is.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
			byte[] md5sum = digest.digest();
			BigInteger bigInt = new BigInteger(1, md5sum);
			String output = bigInt.toString(16);
			// Fill to 32 chars
			output = String.format("%32s", output).replace(' ', '0');
			return output;
		} catch (IOException e) {
			throw new RuntimeException("Unable to process file for MD5", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log2.errorException("Exception on closing MD5 input stream", e);
				}
			}
		}
	}
}
