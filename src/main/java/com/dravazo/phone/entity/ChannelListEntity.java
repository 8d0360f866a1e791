/*
 * Model for one channel: its numeric id, name and image, plus flags for whether it is shown, being
 * edited or selected.
 */
package com.dravazo.phone.entity;

public class ChannelListEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * An int, so a channel whose id was never set reads 0.
	 */
	private int chn_id;
	private String chn_name;
	private String chn_img_url;
	/**
	 * checkValue is "1" (shown) or "0" (hidden); it starts at "1" because adapters call equals on it.
	 */
	private String checkValue = "1";
	/**
	 * Both flags start false and change only through their setters; nothing here ties them to
	 * checkValue.
	 */
	private boolean edit;
	private boolean selected;

	public int getChn_id() {
		return chn_id;
	}
	public void setChn_id(int chn_id) {
		this.chn_id = chn_id;
	}
	public String getChn_name() {
		return chn_name;
	}
	public void setChn_name(String chn_name) {
		this.chn_name = chn_name;
	}
	public String getChn_img_url() {
		return chn_img_url;
	}
	public void setChn_img_url(String chn_img_url) {
		this.chn_img_url = chn_img_url;
	}
	public String getCheckValue() {
		return checkValue;
	}
	public void setCheckValue(String checkValue) {
		this.checkValue = checkValue;
	}
	public boolean isEdit() {
		return edit;
	}
	public void setEdit(boolean edit) {
		this.edit = edit;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
