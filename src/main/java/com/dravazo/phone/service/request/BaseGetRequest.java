/*
 * Base for GET requests, where each subclass returns a complete URL from executeToREST. urlFormat
 * is a helper that URL-encodes every argument before substituting it.
 */
package com.dravazo.phone.service.request;

import android.text.TextUtils;

import com.dravazo.phone.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 抽象的Get请求
 * 
 * 
 */
public abstract class BaseGetRequest extends BaseRequest {

	private static final String CHAR_SET = "utf-8";// 字符集

	/**
	 * 初始化请求
	 * 
	 * @param format
	 * @param args
	 * @return
	 */
	protected static String urlFormat(String format, Object... args) {
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				// Each argument is cast to String and replaced in the caller's own array by its
				// UTF-8 encoded form. For example, "a b" becomes "a+b", and null or empty becomes
				// "".
				args[i] = urlEncode((String) args[i]);
			}
			return String.format(format, args);

		} else {
			// A null array returns the format untouched, with any placeholders left in it.
			return format;
		}
	}

	private static String urlEncode(String s) {
		try {
			if (TextUtils.isEmpty(s))
				return "";
			return URLEncoder.encode(s, CHAR_SET);
		} catch (UnsupportedEncodingException e) {
			Logger.i("msg", e.getMessage());
			return "";
		}
	}

	/**
	 * 拼接资源地址
	 * 
	 * @return
	 */
	public abstract String executeToREST();

}
