/*
 * Holds a latitude, longitude and altitude as boxed Doubles.
 */
package com.dravazo.phone.entity;

public class LocationCoordEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so an unset value is null, and unboxing it into a double throws NullPointerException.
	 */
	private Double latitude;
	private Double longitude;
	private Double altitude;

	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public Double getAltitude() {
		return altitude;
	}
	public void setAltitude(Double altitude) {
		this.altitude = altitude;
	}
}
