/*
 * Listener interface that reports an outcome as an untyped Object, on success or on failure.
 */
package com.dravazo.phone.service.controller;

public interface CallBack {
	public void onSuccess(Object result);
	
	public void onFailure(Object result);
}
