/*
 * Common root of the GET and POST request types; it holds no state.
 */
package com.dravazo.phone.service.request;

/**
 * 抽象的请求
 * 
 * 
 */
public abstract class BaseRequest {

	protected BaseRequest() {
	}

}
