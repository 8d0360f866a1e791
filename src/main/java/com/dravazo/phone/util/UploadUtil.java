/*
 * Uploads one file with a hand-built multipart/form-data POST and returns the server's plain-text
 * reply.
 */
package com.dravazo.phone.util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadUtil {
	/**
	 * The boundary must not occur inside the file bytes, or the server would cut the part short.
	 */
	private static final String BOUNDARY = "----UploadBoundary7d4a6d158c9";

	/**
	 * Sends the file as multipart/form-data field "file" and returns the new picture URL the server
	 * answers; null on failure.
	 */
	public static String uploadFile(File file, String requestURL) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// Part header: the opening boundary, field name "file" with the file's name, a fixed
			// image/jpeg type, then a blank line before the raw bytes.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(file);
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			// The closing boundary ends in "--" so the server knows no part follows.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			// Reading the response code completes the request after the body is written.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			// the reply is the new picture URL as plain text; a failure comes as a {"code":...} envelope
			String reply = StringUtils.converStreamToString(conn.getInputStream());
			// A null reply from a failed read also gives null.
			return reply == null || reply.startsWith("{") ? null : reply.trim();
		} catch (Exception e) {
			Logger.e("UploadUtil", "upload failed: " + e);
			return null;
		}
	}
}
