/*
 * Shares a web page link with title, description and thumbnail to WeChat, either to a chat or to
 * the timeline. Each call to getIWXAPI creates and registers a new IWXAPI, and checkSUPPORTED
 * calls it again, so one share call may register more than once. share checks that the app is
 * installed and, for the timeline, that it is recent enough, before sending.
 */
package com.dravazo.phone.share;

import android.content.Context;
import android.widget.Toast;

import com.dravazo.phone.util.Logger;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXShare {


	


	public static IWXAPI getIWXAPI(Context cont)
	{
			// The true argument asks the SDK to check the app signature.
			IWXAPI api = WXAPIFactory.createWXAPI(cont, "YOUR_WECHAT_APP_ID", true);
			api.registerApp("YOUR_WECHAT_APP_ID");
			return api;
	}

    /**
     * 判断 微信客户端是否支持朋友圈
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    
    /**
     * Compares the installed app's reported API level with TIMELINE_SUPPORTED_VERSION; a lower
     * level returns false.
     */
    public static boolean checkSUPPORTED(Context cont)
    {
		IWXAPI api = getIWXAPI(cont);
		int wxSdkVersion = api.getWXAppSupportAPI();
		if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) 
		{
		  return true;
		} else 
		{
			return false;
		}
    	
    }
    
    
    
    /**
     * 
     * @param type 0 分享到朋友 1 分享到朋友圈
     */
    
	public static boolean share(int type,Context context,IWXAPI api,String title,String description,String url,byte[] bitmap) 
	{
		    // Stays false when a toast explains the refusal; otherwise it holds what sendReq
		    // returned.
		    boolean suc = false;
			if(api==null)
			{
				api = getIWXAPI(context);
			}
			
		    // The version is checked only for type 1, so chat shares go through on older apps.
		    if (!api.isWXAppInstalled()) 
		    {
		    	 Toast.makeText(context, "您没有安装微信", Toast.LENGTH_SHORT).show();;
		        
		    }else if(!checkSUPPORTED(context)&&type==1)
		    {
		        Toast.makeText(context, "您安装微信版本太老了，不支持朋友圈", Toast.LENGTH_SHORT).show();
		    }else
		    {
				 WXWebpageObject webpage = new WXWebpageObject();
	                webpage.webpageUrl = url;
	                WXMediaMessage msg = new WXMediaMessage(webpage);
	                msg.title = title;
	                msg.description = description;
	                
	                msg.thumbData = bitmap;
	                
	                SendMessageToWX.Req req = new SendMessageToWX.Req();
	                req.transaction = buildTransaction(null);
	                req.message = msg;
	                // type becomes the scene directly: 0 for a chat and 1 for the timeline, per
	                // the method doc.
	                req.scene = type;
	                Logger.i("==", "some ting is  null"+api+req);
				 suc = api.sendReq(req);
		    }
	        return suc;
		
	}
	
	private static String buildTransaction(final String type) {  
        // A null type gives only the millisecond timestamp; otherwise the type is prefixed, for
        // example "img" followed by the timestamp digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());  
    }  
	  
}
