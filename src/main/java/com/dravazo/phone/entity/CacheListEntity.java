package com.dravazo.phone.entity;

public class CacheListEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String video_id;
	private String video_name;
	private int tag_id;
	private int chn_id;
	private String video_length;
	private String video_author;
	private String video_date;
	private String video_url;
	private String video_type;
	private String video_img_source;
	private String video_img_url;
	private String create_time;
	private String downPath;
	private String savePath;
	private int completeSize;
	private int fileSize;
	private int loadStatus;
	private boolean showTools;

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
	public int getChn_id() {
		return chn_id;
	}
	public void setChn_id(int chn_id) {
		this.chn_id = chn_id;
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
	public String getVideo_url() {
		return video_url;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	public String getVideo_type() {
		return video_type;
	}
	public void setVideo_type(String video_type) {
		this.video_type = video_type;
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
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getDownPath() {
		return downPath;
	}
	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}
	public String getSavePath() {
		return savePath;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public int getCompleteSize() {
		return completeSize;
	}
	public void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}
	public int getFileSize() {
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	public int getLoadStatus() {
		return loadStatus;
	}
	public void setLoadStatus(int loadStatus) {
		this.loadStatus = loadStatus;
	}
	public boolean isShowTools() {
		return showTools;
	}
	public void setShowTools(boolean showTools) {
		this.showTools = showTools;
	}
}
