/*
 * Model for one row of a message list: a user's id, name and picture, the message text, its time
 * and a chat_type code.
 */
package com.dravazo.phone.entity;

public class MessageListEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String user_id;
	private String username;
	private String head_pic;
	private String chat_message;
	private String create_time;
	/**
	 * A String code; any value is kept as given, and a missing one leaves null.
	 */
	private String chat_type;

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
	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public String getChat_message() {
		return chat_message;
	}
	public void setChat_message(String chat_message) {
		this.chat_message = chat_message;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getChat_type() {
		return chat_type;
	}
	public void setChat_type(String chat_type) {
		this.chat_type = chat_type;
	}
}
