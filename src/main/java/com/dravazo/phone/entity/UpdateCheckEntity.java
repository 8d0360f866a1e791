/*
 * Model for an update check result: version name, APK link, description, publish date and a
 * forced_update value.
 */
package com.dravazo.phone.entity;

public class UpdateCheckEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String name;
	private String apk_url;
	/**
	 * Spelled descripteion, and its getter and setter use that same spelling.
	 */
	private String descripteion;
	private String publish_date;
	/**
	 * An int that defaults to 0 when never set.
	 */
	private int forced_update;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getApk_url() {
		return apk_url;
	}
	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}
	public String getDescripteion() {
		return descripteion;
	}
	public void setDescripteion(String descripteion) {
		this.descripteion = descripteion;
	}
	public String getPublish_date() {
		return publish_date;
	}
	public void setPublish_date(String publish_date) {
		this.publish_date = publish_date;
	}
	public int getForced_update() {
		return forced_update;
	}
	public void setForced_update(int forced_update) {
		this.forced_update = forced_update;
	}
}
