// Stand-in for the old WeChat SDK WXWebpageObject; own code written from the app's calls
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
