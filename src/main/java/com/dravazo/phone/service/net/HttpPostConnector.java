/*
 * Sends the POST built by the request's executeToEntity and returns the body of a 200 reply. It
 * tries up to three times, with a 5 s connect timeout and a 10 s read timeout. The HttpPost is
 * built once in the constructor, and each attempt executes it again. I/O errors are retried at
 * once, and runtime errors after 100 ms. Any other exception ends the loop as a ServiceException.
 */
package com.dravazo.phone.service.net;

import com.dravazo.phone.service.exception.ServiceException;
import com.dravazo.phone.service.request.BasePostRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Post方式联网连接器
 */
public class HttpPostConnector extends BaseHttpPostConnector {
	private final int REPEATS = 3;
	private final int CONNECT_TIMEOUT = 5000;
	private final int READ_TIMEOUT = 10000;
	private HttpPost httpPost;

	@SuppressWarnings("unused")
	private HttpPostConnector() {
		super();
	}

	public HttpPostConnector(final BasePostRequest request) throws ServiceException {
		super();
		try {
			this.httpPost = request.executeToEntity();
		} catch (final UnsupportedEncodingException e) {
			// An encoding failure becomes a ServiceException with no message or cause.
			throw new ServiceException();
		}
	}

	@Override
	public InputStream getPostResponse() throws ServiceException {
		HttpParams httpParams;
		DefaultHttpClient client = new DefaultHttpClient();
		HttpResponse httpResponse;
		InputStream is = null;
		int repeat = 0;
		while (repeat < REPEATS) {
			try {
				// The parameters are rebuilt on each attempt and set on the same request object,
				// with redirects followed.
				httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);
				HttpClientParams.setRedirecting(httpParams, true);
				httpPost.setParams(httpParams);

				httpResponse = client.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					is = httpResponse.getEntity().getContent();
					if (is == null) {
						// Null content is raised as a runtime error, so it is retried after the
						// 100 ms wait.
						throw new RuntimeException();
					}
					break;
				} else {
					// The reply is read to its end, so its connection is released.
					if (httpResponse.getEntity() != null) {
						httpResponse.getEntity().consumeContent();
					}
					// If ServiceException is neither an IOException nor a RuntimeException, the
					// last catch wraps it and no retry follows.
					throw new ServiceException();
				}
			} catch (IOException e) {
				e.printStackTrace();
				repeat++;
			} catch (RuntimeException e) {
				repeat++;
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					// An interrupt during the wait ends retrying with the runtime error wrapped
					// inside.
					throw new ServiceException(e.getLocalizedMessage(), e);
				}
			} catch (Exception e) {
				// Any other checked exception ends the loop at once, wrapped in ServiceException.
				throw new ServiceException(e.getLocalizedMessage(), e);
			}
		}
		// Null if all three attempts failed; the client is then shut down.
		if (is == null) {
			// On success the client is left open, since shutting it down would close the
			// connection that the returned stream reads from.
			client.getConnectionManager().shutdown();
		}
		return is;
	}
}
