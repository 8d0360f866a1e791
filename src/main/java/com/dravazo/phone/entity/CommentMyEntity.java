/*
 * Adds only video_name; every other field and accessor comes from CommentFriendEntity.
 */
package com.dravazo.phone.entity;

// a comment of the user's own (CommentFriendEntity) with the commented video's name
public class CommentMyEntity extends CommentFriendEntity {
	private static final long serialVersionUID = 1L;

	private String video_name;

	public String getVideo_name() {
		return video_name;
	}
	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}
}
