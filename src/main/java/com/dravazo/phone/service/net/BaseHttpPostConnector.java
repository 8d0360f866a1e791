/*
 * Base type for connectors that fetch a response body with a POST request.
 */
package com.dravazo.phone.service.net;

import com.dravazo.phone.service.exception.ServiceException;

import java.io.InputStream;

abstract public class BaseHttpPostConnector extends BaseHttpConnector {
	public abstract InputStream getPostResponse() throws ServiceException;
}
