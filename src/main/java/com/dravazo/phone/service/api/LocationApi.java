/*
 * Two static lookups, one by the device's IP and one by a coordinate pair. Each builds a fresh GET
 * connector around its request object, hands the response to the matching parser and returns that
 * parser's ApiResult.
 */
package com.dravazo.phone.service.api;

import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.net.BaseHttpGetConnector;
import com.dravazo.phone.service.net.HttpGetConnector;
import com.dravazo.phone.service.parser.LocationForIpParser;
import com.dravazo.phone.service.parser.LocationParser;
import com.dravazo.phone.service.request.LocationSearchForIpRequest;
import com.dravazo.phone.service.request.LocationSearchRequest;

/**
 * Both location parsers carry no code, so no checkCode here.
 */
public class LocationApi extends BaseApi {

	public static ApiResult getLocationForIp() {
		BaseHttpGetConnector gc = new HttpGetConnector(new LocationSearchForIpRequest());
		return new LocationForIpParser().executeToObject(gc.getGetResponse());
	}

	public static ApiResult getLocationForLatOrLong(double latitude, double longitude) {
		// latitude and longitude are passed to the request in that order.
		BaseHttpGetConnector gc = new HttpGetConnector(new LocationSearchRequest(latitude, longitude));
		return new LocationParser().executeToObject(gc.getGetResponse());
	}
}
