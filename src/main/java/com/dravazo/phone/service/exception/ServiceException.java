/*
 * Unchecked exception, so methods can throw it without declaring it; it takes an optional message
 * and cause.
 */
package com.dravazo.phone.service.exception;

public class ServiceException extends RuntimeException {

	public ServiceException() {
		super();
	}

	public ServiceException(String msg) {
		super(msg);
	}

	public ServiceException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
