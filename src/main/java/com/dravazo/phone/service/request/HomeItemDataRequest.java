/*
 * Builds the paged program-list GET URL for one channel. The channel id is read from the
 * application when the request is constructed, and its value picks one of two endpoints.
 */
package com.dravazo.phone.service.request;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.util.Logger;

/**
 * 换台节目列表
 * 
 * 
 */
public class HomeItemDataRequest extends BaseGetRequest {
	private String page;
	private String size;
	private String chnId;

	public HomeItemDataRequest(String page, String size, String chn_id) {
		this.page = page;
		this.size = size;
		// The id is captured once here, so later changes to the application's id do not affect a
		// request that already exists.
		this.chnId = DravaZoApplication.getIdStr();
		Logger.e("==", "look the channel id in format url :"+this.chnId);
	}

	@Override
	public String executeToREST() {
		// / video/recentVideos/{page}/{size}/{channel_id}

		Logger.e("==",
				"look the channel format url :"
						+ String.format("http://api.tvservice.example:80/video/recentVideos/%s/%s/%s", page,
								size, chnId));
		// Channel "0" uses recentVideos; any other value, including null, uses recentUseVideos
		// with the same page, size and id path.
		if ("0".equals(chnId)) {
			return String.format("http://api.tvservice.example:80/video/recentVideos/%s/%s/%s", page,
					size, chnId);
		} else {
			return String.format("http://api.tvservice.example:80/video/recentUseVideos/%s/%s/%s", page,
					size, chnId);
		}

	}

}
