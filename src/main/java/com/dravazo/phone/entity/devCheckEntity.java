/*
 * Model for a device check result holding apiKey, uid, user_is_effective and can_cache as Strings,
 * the same four names as values DravaZoApplication keeps; nothing here copies them across.
 */
package com.dravazo.phone.entity;

public class devCheckEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String apiKey;
	private String uid;
	private String user_is_effective;
	private String can_cache;

	public String getApiKey() {
		return apiKey;
	}
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUser_is_effective() {
		return user_is_effective;
	}
	public void setUser_is_effective(String user_is_effective) {
		this.user_is_effective = user_is_effective;
	}
	public String getCan_cache() {
		return can_cache;
	}
	public void setCan_cache(String can_cache) {
		this.can_cache = can_cache;
	}
}
