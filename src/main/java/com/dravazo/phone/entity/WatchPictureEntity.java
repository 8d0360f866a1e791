/*
 * Model for one picture tied to a video: the video's id, the image URL, a description and a news
 * source, all as Strings.
 */
package com.dravazo.phone.entity;

public class WatchPictureEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Only the id is held; the video itself is not stored here.
	 */
	private String video_id;
	private String img_url;
	private String description;
	private String news_source;

	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getNews_source() {
		return news_source;
	}
	public void setNews_source(String news_source) {
		this.news_source = news_source;
	}
}
