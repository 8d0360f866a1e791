/*
 * Eager singleton with a private constructor; it holds no state and has no method besides
 * getInstance.
 */
package com.dravazo.phone.service.net;

public class HttpTaskManager {
	private static final HttpTaskManager instance = new HttpTaskManager();

	private HttpTaskManager() {
	}

	public static HttpTaskManager getInstance() {
		return instance;
	}
}
