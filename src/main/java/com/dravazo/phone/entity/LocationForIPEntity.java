/*
 * Model for the location looked up from the device's IP: ret, start and end, country down to
 * district, isp, type and desc, all as Strings.
 */
package com.dravazo.phone.entity;

public class LocationForIPEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * ret, start and end are Strings too, so a caller that needs numbers must parse them and
	 * handle a null or non-numeric value.
	 */
	private String ret;
	private String start;
	private String end;
	private String country;
	private String province;
	private String city;
	private String district;
	private String isp;
	private String type;
	private String desc;

	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getIsp() {
		return isp;
	}
	public void setIsp(String isp) {
		this.isp = isp;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
