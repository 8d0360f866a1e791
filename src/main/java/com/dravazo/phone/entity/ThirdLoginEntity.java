/*
 * Model for a profile from a third-party login: an open id, nickname, picture URL and sex, all as
 * Strings.
 */
package com.dravazo.phone.entity;

public class ThirdLoginEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * These fields are camelCase, unlike the snake_case fields of the other entities.
	 */
	private String openID;
	private String nickName;
	private String headPicUrl;
	private String sex;

	public String getOpenID() {
		return openID;
	}
	public void setOpenID(String openID) {
		this.openID = openID;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getHeadPicUrl() {
		return headPicUrl;
	}
	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
}
