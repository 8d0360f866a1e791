// Stand-in for the xUtils 2 ResponseInfo; own code written from the app's calls
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public int statusCode;
	public T result;
}
