/*
 * Model for the signed-in user: id, name, email, mobile, picture, sex and user_is_effective, all
 * as Strings.
 */
package com.dravazo.phone.entity;

/**
 * Also filled by Gson, so the field names are the JSON keys.
 */
public class LoginInfoEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String user_id;
	private String username;
	private String email;
	private String mobile;
	private String head_pic;
	/**
	 * Text, not a number or enum, so whatever value is set is kept as it is.
	 */
	private String sex;
	/**
	 * Same name as the static in DravaZoApplication and the field in devCheckEntity; nothing in
	 * this class copies values between them.
	 */
	private String user_is_effective;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getUser_is_effective() {
		return user_is_effective;
	}
	public void setUser_is_effective(String user_is_effective) {
		this.user_is_effective = user_is_effective;
	}
}
