// Stand-in for the xUtils 2 HttpUtils client; own code written from the app's calls
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	public HttpUtils() {
	}

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<T> callBack) {
		Worker.background(new Runnable() {
			@Override
			public void run() {
				final ResponseInfo<T> info = new ResponseInfo<T>();
				HttpException error = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method.name());
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					info.statusCode = conn.getResponseCode();
					if (info.statusCode >= 300) {
						error = new HttpException(info.statusCode + " " + conn.getResponseMessage());
					} else {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
						}
						in.close();
						@SuppressWarnings("unchecked")
						T body = (T) out.toString("UTF-8");
						info.result = body;
					}
				} catch (Exception e) {
					// A failure is reported at once, where xUtils retries failed requests a set
					// number of times.
					error = new HttpException(e.toString());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final HttpException failure = error;
				Worker.main(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							callBack.onSuccess(info);
						} else {
							callBack.onFailure(failure, failure.getMessage());
						}
					}
				});
			}
		});
	}
}
