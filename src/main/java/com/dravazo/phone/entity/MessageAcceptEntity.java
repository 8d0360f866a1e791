/*
 * Model for one chat message: sender id, chat id, receiver id, text, sender's name and picture,
 * time, and a fromSelf flag.
 */
package com.dravazo.phone.entity;

public class MessageAcceptEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String user_id;
	private String chat_id;
	/**
	 * user_id and receive_user_id are separate fields, so one entity records both ends of the
	 * message.
	 */
	private String receive_user_id;
	private String chat_message;
	private String username;
	private String head_pic;
	private String create_time;
	/**
	 * false until set, so a message counts as not from self unless a caller marks it.
	 */
	private boolean fromSelf;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getChat_id() {
		return chat_id;
	}
	public void setChat_id(String chat_id) {
		this.chat_id = chat_id;
	}
	public String getReceive_user_id() {
		return receive_user_id;
	}
	public void setReceive_user_id(String receive_user_id) {
		this.receive_user_id = receive_user_id;
	}
	public String getChat_message() {
		return chat_message;
	}
	public void setChat_message(String chat_message) {
		this.chat_message = chat_message;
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
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public boolean isFromSelf() {
		return fromSelf;
	}
	public void setFromSelf(boolean fromSelf) {
		this.fromSelf = fromSelf;
	}
}
