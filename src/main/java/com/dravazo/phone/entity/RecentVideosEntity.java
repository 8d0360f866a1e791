/*
 * Serializable record of a recently listed video with id, descriptive and link strings, an int
 * video_type, hints, a can_share flag and a pad link, all through plain getters and setters.
 * can_share starts at 1, matching PlayerVideoEntity's default, while PlayerListEntity's starts at
 * 0.
 */
package com.dravazo.phone.entity;

public class RecentVideosEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	
	private String video_id;
	private String video_name;
	/**
	 * tag_id is public as well as having accessors, so code can change it directly without
	 * setTag_id; both paths write the same field.
	 */
	public int tag_id;
	private String video_length;
	private String video_author;
	/**
	 * Kept as text; no parsing or date checks happen in this class.
	 */
	private String video_date;
	private String video_url;
	private String video_img_source;
	private String video_img_url;
	/**
	 * An int, whereas PlayHistoryEntity keeps video_type as a String; reads 0 until set.
	 */
	private int video_type;
	private String hints;
	/**
	 * Any int is stored by setCan_share; only the initial value of 1 is fixed here.
	 */
	private int can_share = 1;
	private String video_pad_url;
	
	public String getVideo_pad_url() {
		return video_pad_url;
	}
	public void setVideo_pad_url(String video_pad_url) {
		this.video_pad_url = video_pad_url;
	}
	public String getHints() {
		return hints;
	}
	public void setHints(String hints) {
		this.hints = hints;
	}
	public int getCan_share() {
		return can_share;
	}
	public void setCan_share(int can_share) {
		this.can_share = can_share;
	}
	public String getVideo_img_source() {
		return video_img_source;
	}
	public void setVideo_img_source(String video_img_source) {
		this.video_img_source = video_img_source;
	}
	public String getVideo_img_url() {
		return video_img_url;
	}
	public void setVideo_img_url(String video_img_url) {
		this.video_img_url = video_img_url;
	}
	public int getVideo_type() {
		return video_type;
	}
	public void setVideo_type(int video_type) {
		this.video_type = video_type;
	}
	public String getVideo_url() {
		return video_url;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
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
	public int getTag_id() {
		return tag_id;
	}
	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}
	public String getVideo_length() {
		return video_length;
	}
	public void setVideo_length(String video_length) {
		this.video_length = video_length;
	}
	public String getVideo_author() {
		return video_author;
	}
	public void setVideo_author(String video_author) {
		this.video_author = video_author;
	}
	public String getVideo_date() {
		return video_date;
	}
	public void setVideo_date(String video_date) {
		this.video_date = video_date;
	}
	
}
