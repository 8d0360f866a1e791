/*
 * Runs a GET on the URL built by the request's executeToREST and returns the response body as a
 * stream. A failed attempt is retried, up to three attempts in all. Callers read from the returned
 * stream, which may be null.
 */
package com.dravazo.phone.service.net;

import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.service.request.BaseGetRequest;
import com.dravazo.phone.util.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpGetConnector extends BaseHttpGetConnector {
	public static final String TAG = HttpGetConnector.class.getSimpleName();
	private final int REPEATS = 3;
	private String urlStr;

	@SuppressWarnings("unused")
	private HttpGetConnector() {

	}

	public HttpGetConnector(final BaseGetRequest request) {
		// The URL is built once, and every attempt reuses it.
		this.urlStr = request.executeToREST();
	}

	@Override
	public InputStream getGetResponse() throws ServiceException {
		InputStream in = null;
		int repeat = 0;
		// A single client serves every attempt.
		HttpClient httpclient = new DefaultHttpClient();
		// Protocol, I/O, illegal-state and runtime errors each use up one of three attempts. Only
		// runtime errors wait 100 ms before the next one. If all attempts fail, or the reply has no
		// body, null is returned.
		while (repeat < REPEATS) {
			try {
				HttpResponse response;
				HttpGet httpgets;

				Logger.d("httpUtils", "http request : " + urlStr);
				httpgets = new HttpGet(urlStr);
				response = httpclient.execute(httpgets);
				HttpEntity entity = response.getEntity();
				// An entity whose content is null is turned into a runtime error, so it counts as
				// a failed attempt and is tried again.
				if (entity != null) {
					in = entity.getContent();
					if (in == null) {
						throw new RuntimeException();
					}
				}
				// Any response ends the loop, whatever its status code, unlike the POST connector,
				// which accepts only 200.
				break;
			} catch (ClientProtocolException e) {
				repeat++;
			} catch (IllegalStateException e) {
				repeat++;
			} catch (IOException e) {
				repeat++;
			} catch (RuntimeException e) {
				Logger.i("msg", e.toString());
				repeat++;
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					// An interrupt during the wait stops retrying and wraps the runtime error that
					// led to it.
					throw new ServiceException(e.getLocalizedMessage(), e);

				}
			}
		}
		return in;
	}
}
