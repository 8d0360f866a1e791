/*
 * Hashes text with MD5 and returns the digest as hex text.
 */
package com.dravazo.phone.util;

import java.security.MessageDigest;

public class Md5Utils {

	/**
	 * 32-character lower-case hex MD5 of the UTF-8 bytes.
	 */
	public static String MD5Encode(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking stops negative bytes from sign-extending, so byte -1 prints as "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null argument also ends here.
			return null;
		}
	}
}
