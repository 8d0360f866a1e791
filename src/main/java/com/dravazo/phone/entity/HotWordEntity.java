/*
 * Serializable pair of an int hw_id and a hotword string, both set and read through plain
 * accessors.
 */
package com.dravazo.phone.entity;

public class HotWordEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int hw_id;
	private String hotword;

	public int getHw_id() {
		return hw_id;
	}

	public void setHw_id(int hw_id) {
		this.hw_id = hw_id;
	}

	public String getHotword() {
		return hotword;
	}

	public void setHotword(String hotword) {
		this.hotword = hotword;
	}

}
