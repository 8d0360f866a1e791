package com.dravazo.phone.entity;

public class SearchVideoEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String video_id;
	private String video_name;
	private String video_date;
	private String video_length;
	private String video_author;
	private String video_url;
	private String video_pad_url;
	private String video_img_source;
	private String video_img_url;
	private int video_type;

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
	public String getVideo_url() {
		return video_url;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	public String getVideo_pad_url() {
		return video_pad_url;
	}
	public void setVideo_pad_url(String video_pad_url) {
		this.video_pad_url = video_pad_url;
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
}
