// Stand-in for the Sina Weibo SDK User model; own code written from the app's calls
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public String id;
	public String name;
	public String description;
	public String profile_image_url;

	public static User parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			User user = new User();
			user.id = obj.optString("id");
			user.name = obj.optString("name");
			user.description = obj.optString("description");
			user.profile_image_url = obj.optString("profile_image_url");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
