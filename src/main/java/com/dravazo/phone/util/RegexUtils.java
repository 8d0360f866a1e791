/*
 * Validates user names, e-mail addresses and phone numbers; matches requires the whole string to
 * fit the pattern.
 */
package com.dravazo.phone.util;

public class RegexUtils {

	/**
	 * Starts with a letter, 6-18 letters, digits or underscores.
	 */
	public static boolean checkUserName(String s) {
		// A null argument throws.
		return s.matches("[a-zA-Z][a-zA-Z0-9_]{5,17}");
	}

	public static boolean checkEmail(String s) {
		// The domain needs at least one dot part, so a domain without a dot fails.
		return s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * Mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean checkPhone(String s) {
		return s.matches("1\\d{10}");
	}
}
