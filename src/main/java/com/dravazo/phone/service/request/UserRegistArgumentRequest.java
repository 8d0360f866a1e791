/*
 * Returns a fixed GET URL for the registration agreement page; it needs no key or context.
 */
package com.dravazo.phone.service.request;

/**
 * 注册协议接口调用
 */
public class UserRegistArgumentRequest extends BaseGetRequest {

	@Override
	public String executeToREST() {
		// With no arguments and no % in the pattern, String.format returns the text unchanged.
		return String.format("http://api.tvservice.example:80/video/agreement.jsp");
	}

}
