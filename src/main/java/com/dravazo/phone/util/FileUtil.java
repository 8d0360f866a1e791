/*
 * Checks whether a path exists and reads a whole file as UTF-8 text.
 */
package com.dravazo.phone.util;

import java.io.File;
import java.io.FileInputStream;

public class FileUtil {

	public static boolean exites(String path) {
		return new File(path).exists();
	}

	public static String readFile(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			// A failure to open gives "", but a read failure inside converStreamToString gives
			// null.
			String content = StringUtils.converStreamToString(in);
			in.close();
			return content;
		} catch (Exception e) {
			return "";
		}
	}
}
