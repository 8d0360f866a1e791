/*
 * Validates server result codes and URL-encodes request arguments for the API subclasses.
 * checkCode records each non-empty code in the static errorCode field, which subclasses and
 * callers read, and throws ServiceException unless the code starts with N00.
 */
package com.dravazo.phone.service.api;

import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.StringUtils;
import com.dravazo.phone.util.SysUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class BaseApi {
	
	/**
	 * One static slot for every call in every subclass, so concurrent requests overwrite each
	 * other's code; an empty code leaves the earlier value in place.
	 */
	public static String errorCode;
	
	/**
	 * Every failure, a non-N00 code included, ends in the same generic ServiceException from the
	 * catch, so the specific code survives only in errorCode.
	 */
	protected static boolean getActionResult(String res){
		try {
			if (StringUtils.isEmpty(res)) {
				throw new ServiceException("response is Empty...");
			}
			JSONObject jo = new JSONObject(res);			
			checkCode(jo.getString("code"));
			return true;
		} catch (Exception e) {
			throw new ServiceException("get Result errorCode is Empty...");
		}
	}
	
	protected static void checkCode(String code) {
		if (StringUtils.isEmpty(code)) {
			throw new ServiceException("null");
		}
		
		// Set before the prefix test so a rejected code stays readable after the throw.
		errorCode=code;
		
		if (!code.startsWith("N00")) {
			throw new ServiceException(code);
		}
	}
	
	protected static String getMacAddress(){
		return SysUtils.getEthMAC();
	}
	
	/**
	 * Replaces each argument in the caller's own array with its UTF-8 encoding, e.g. "a b" becomes
	 * "a+b"; a non-String argument fails the cast.
	 */
	public static String urlFormat(String url, Object... args) {
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				args[i] = urlEncode((String) args[i]);
			}
			return String.format(url, args);
		}
		return url;
	}

	public static String urlFormatStatistics(String url, Object... args) {
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				args[i] = urlEncodeStatistics((String) args[i]);
			}
			return String.format(url, args);
		}
		return url;
	}
	
	private static final String CHAR_SET = "utf-8";
	
	public static String urlEncode(String arg) {
		if (StringUtils.isEmpty(arg)) {
			return "";
		}
		try {
			arg = URLEncoder.encode(arg, CHAR_SET);
		} catch (UnsupportedEncodingException ex) {
			Logger.d("msg", ex.getMessage());
			return "";
		}
		return arg;
	}
	/**
	 * Unlike urlEncode, empty or null input yields the literal text null rather than an empty
	 * string.
	 */
	public static String urlEncodeStatistics(String arg) {
		if (StringUtils.isEmpty(arg)) {
			return "null";
		}
		try {
			arg = URLEncoder.encode(arg, CHAR_SET);
		} catch (UnsupportedEncodingException ex) {
			Logger.e("msg", ex.getMessage());
			return "";
		}
		return arg;
	}
	
}
