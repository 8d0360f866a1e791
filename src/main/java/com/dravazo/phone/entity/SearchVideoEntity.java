/*
 * Adds video_pad_url and an int video_type to the inherited video fields.
 */
package com.dravazo.phone.entity;

// a video found by search: the video fields (TopicVideoEntity) with its pad URL and type
public class SearchVideoEntity extends TopicVideoEntity {
	private static final long serialVersionUID = 1L;

	private String video_pad_url;
	/**
	 * An int, so it reads 0 when never set.
	 */
	private int video_type;

	public String getVideo_pad_url() {
		return video_pad_url;
	}
	public void setVideo_pad_url(String video_pad_url) {
		this.video_pad_url = video_pad_url;
	}
	public int getVideo_type() {
		return video_type;
	}
	public void setVideo_type(int video_type) {
		this.video_type = video_type;
	}
}
