// Stand-in for the xUtils 2 HttpRequest (its HttpMethod enum); own code written from the app's calls
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
