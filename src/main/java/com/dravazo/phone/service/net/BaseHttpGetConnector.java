/*
 * Base type for connectors that fetch a response body with a GET request.
 */
package com.dravazo.phone.service.net;

import com.dravazo.phone.service.exception.ServiceException;

import java.io.InputStream;

/**
 * 抽象的GET方式连接器
 */
public abstract class BaseHttpGetConnector extends BaseHttpConnector {

	/**
	 * Returns the response body as a stream, or raises ServiceException.
	 */
	public abstract InputStream getGetResponse() throws ServiceException;

}
