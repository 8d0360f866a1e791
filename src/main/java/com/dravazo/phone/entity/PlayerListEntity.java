/*
 * Serializable item for a list of playable videos: link, image and name strings, a can_share int,
 * and two boolean flags that start false. The flags use bean-style names, so
 * isShowDrag/setShowDrag and isShowTools/setShowTools map to properties named showDrag and
 * showTools.
 */
package com.dravazo.phone.entity;

public class PlayerListEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String video_id;
	private String video_url;
	private String video_date;
	private String video_img_url;
	private String video_pad_url;
	private String video_name;
	/**
	 * Unlike PlayerVideoEntity and RecentVideosEntity, no default is given, so can_share reads 0
	 * until set.
	 */
	private int can_share;
	
	private boolean isShowDrag = false;

	/**
	 * Declaration order does not matter for Java fields, so this getter works although its field
	 * is declared after it.
	 */
	public boolean isShowTools() {
		return isShowTools;
	}

	private boolean isShowTools = false;
	
	public String getVideo_pad_url() {
		return video_pad_url;
	}

	public void setVideo_pad_url(String video_pad_url) {
		this.video_pad_url = video_pad_url;
	}

	public int getCan_share() {
		return can_share;
	}

	public void setCan_share(int can_share) {
		this.can_share = can_share;
	}

	public void setShowTools(boolean isShowTools) {
		this.isShowTools = isShowTools;
	}

	public boolean isShowDrag() {
		return isShowDrag;
	}

	public void setShowDrag(boolean isShowDrag) {
		this.isShowDrag = isShowDrag;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getVideo_date() {
		return video_date;
	}

	public void setVideo_date(String video_date) {
		this.video_date = video_date;
	}

	public String getVideo_img_url() {
		return video_img_url;
	}

	public void setVideo_img_url(String video_img_url) {
		this.video_img_url = video_img_url;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	/**
	 * Lists every field, including both flags, in one line for logging; a null field prints as the
	 * text null.
	 */
	@Override
	public String toString() {
		return "PlayerListEntity [video_id=" + video_id + ", video_url="
				+ video_url + ", video_date=" + video_date + ", video_img_url="
				+ video_img_url + ", video_pad_url=" + video_pad_url
				+ ", video_name=" + video_name + ", can_share=" + can_share
				+ ", isShowDrag=" + isShowDrag + ", isShowTools=" + isShowTools
				+ "]";
	}

	

	
}
