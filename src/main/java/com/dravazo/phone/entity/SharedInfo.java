/*
 * Public-field holder of share data; the constructor sets id, title, ImageUrl and url, leaving
 * content and titleUrl null until assigned directly.
 */
package com.dravazo.phone.entity;

public class SharedInfo extends BaseEntity {
	private static final long serialVersionUID = 1L;
	
	public String id;
	public String title;
	public String ImageUrl;
	public String url;
	public String content;
	public String titleUrl;
	
	public SharedInfo(String id, String title, String imageUrl, String url) {
		super();
		this.id = id;
		this.title = title;
		ImageUrl = imageUrl;
		this.url = url;
	}

}
