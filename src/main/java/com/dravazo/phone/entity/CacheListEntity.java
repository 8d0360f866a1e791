/*
 * Model for a video in the download list; it adds save paths, progress counts, a status code and a
 * tools flag to the play history fields it inherits.
 */
package com.dravazo.phone.entity;

// the catalogue fields of a played video (PlayHistoryEntity) and its download state
public class CacheListEntity extends PlayHistoryEntity {
	private static final long serialVersionUID = 1L;

	private String downPath;
	private String savePath;
	/**
	 * completeSize out of fileSize gives the progress, e.g. 512 of 2048 is a quarter; both are
	 * int, so neither can exceed 2147483647.
	 */
	private int completeSize;
	private int fileSize;
	private int loadStatus;
	private boolean showTools;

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
