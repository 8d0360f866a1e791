/*
 * Base for POST requests, whose subclasses build a complete HttpPost, both URL and form body, in
 * executeToEntity.
 */
package com.dravazo.phone.service.request;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;

public abstract class BasePostRequest extends BaseRequest {
	public abstract HttpPost executeToEntity() throws UnsupportedEncodingException;
}
