/*
 * Model for one friend-list entry: id, name, email, picture, mobile, a verification flag kept as
 * text, and a showTools flag that starts false.
 */
package com.dravazo.phone.entity;

public class FriendListEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String user_id;
	private String username;
	private String email;
	private String head_pic;
	private String mobile;
	/**
	 * Kept as a String; an absent value leaves it null, so calling equals on it would throw.
	 */
	private String verifyFlag;
	/**
	 * Not tied to any other field here; only setShowTools changes it.
	 */
	private boolean showTools;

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
	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getVerifyFlag() {
		return verifyFlag;
	}
	public void setVerifyFlag(String verifyFlag) {
		this.verifyFlag = verifyFlag;
	}
	public boolean isShowTools() {
		return showTools;
	}
	public void setShowTools(boolean showTools) {
		this.showTools = showTools;
	}
}
