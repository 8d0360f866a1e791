/*
 * Builds a reverse-geocoding URL from the latitude and longitude given at construction.
 */
package com.dravazo.phone.service.request;

/**
 * 根据经纬度查询地址信息
 *
 */
public class LocationSearchRequest extends BaseGetRequest {
	private double latitude;
	private double longitude;
	
	public LocationSearchRequest(double latitude, double longitude) {
		this.latitude=latitude;
		this.longitude=longitude;
	}
	
	@Override
	public String executeToREST() {
		
		// %s on a double uses its toString, so 39.5 and 116.25 give latlng=39.5,116.25, while a
		// value like 0.0001 appears as 1.0E-4.
		return String.format("http://maps.google.cn/maps/api/geocode/json?latlng=%s,%s&sensor=true",latitude,longitude);
	}

}
