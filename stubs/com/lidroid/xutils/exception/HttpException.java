// Stand-in for the xUtils 2 HttpException; own code written from the app's calls
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String detail) {
		super(detail);
	}
}
