/*
 * Holds the HTTP method names shared by the GET and POST connectors.
 */
package com.dravazo.phone.service.net;

abstract public class BaseHttpConnector {

	public static final String METHOD_POST = "POST";

	public static final String METHOD_GET = "GET";
}
