// Stand-in for the old WeChat SDK WXMediaMessage; own code written from the app's calls
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	/**
	 * The SDK's no-argument constructor and setThumbImage are absent here.
	 */
	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public interface IMediaObject {
	}
}
