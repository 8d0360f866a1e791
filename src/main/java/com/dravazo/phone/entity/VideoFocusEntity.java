/*
 * Serializable focus item holding a video id, name, date, image source, a focus picture link and
 * two int fields, focus_id and video_type, each with a plain getter and setter.
 */
package com.dravazo.phone.entity;

public class VideoFocusEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String video_id;
	private String video_name;
	private String video_date;
	private String video_img_source;
	/**
	 * Stored apart from video_img_source; setting one never changes the other.
	 */
	private String focus_pic_url;
	/**
	 * Both ints read 0 until set, so a missing value and a real 0 look the same.
	 */
	private int focus_id;
	private int video_type;
	
	public int getVideo_type() {
		return video_type;
	}
	public void setVideo_type(int video_type) {
		this.video_type = video_type;
	}
	public int getFocus_id() {
		return focus_id;
	}
	public void setFocus_id(int focus_id) {
		this.focus_id = focus_id;
	}
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public String getVideo_name() {
		return video_name;
	}
	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}
	public String getVideo_date() {
		return video_date;
	}
	public void setVideo_date(String video_date) {
		this.video_date = video_date;
	}
	public String getFocus_pic_url() {
		return focus_pic_url;
	}
	public void setFocus_pic_url(String focus_pic_url) {
		this.focus_pic_url = focus_pic_url;
	}
	public String getVideo_img_source() {
		return video_img_source;
	}
	public void setVideo_img_source(String video_img_source) {
		this.video_img_source = video_img_source;
	}
	
}
