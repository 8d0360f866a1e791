/*
 * Holds one response: a total count, a list that may mix any BaseEntity subtypes, an error code
 * and a location name, with plain accessors and no checks.
 */
package com.dravazo.phone.entity;

import java.util.List;

public class ApiResult extends BaseEntity{

	private static final long serialVersionUID = 1L;
	private int total;

	/**
	 * Null until setDataList is called; getDataList returns this same list, not a copy.
	 */
	private List<BaseEntity> dataList ;
	private String errorCode;
	private String locationName;
	
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<BaseEntity> getDataList() {
		return dataList;
	}
	public void setDataList(List<BaseEntity> dataList) {
		this.dataList = dataList;
	}
	
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorCode() {
		return errorCode;
	}
	
}
