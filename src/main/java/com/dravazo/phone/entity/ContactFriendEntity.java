/*
 * Model for one phone-contact match that ContactActivity lists: the user's id, name, email,
 * picture and a friend_type code.
 */
package com.dravazo.phone.entity;

/**
 * Also filled by Gson, so the field names are the JSON keys.
 */
public class ContactFriendEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String user_id;
	private String username;
	private String email;
	private String head_pic;
	/**
	 * Being a String, a missing key leaves it null rather than giving a default value.
	 */
	private String friend_type;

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
	public String getFriend_type() {
		return friend_type;
	}
	public void setFriend_type(String friend_type) {
		this.friend_type = friend_type;
	}
}
